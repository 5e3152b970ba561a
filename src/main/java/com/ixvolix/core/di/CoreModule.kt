/*
 * Koin module that wires coroutine infrastructure: three named dispatchers feed one AppDispatchers
 * singleton, which is also served as its provider interfaces. A shared exception handler backs an
 * app-wide scope and per-request FrontCoroutinesParams.
 */
package com.ixvolix.core.di

import app.dispatchers.AppConfigSource
import app.dispatchers.AppDispatchers
import app.dispatchers.BackgroundDispatchers
import app.dispatchers.DispatcherProvider
import app.dispatchers.FrontCoroutinesParams
import app.dispatchers.MainDispatcherProvider
import app.exceptions.CoroutineErrorHandler
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.plus
import org.koin.core.qualifier.named
import org.koin.dsl.binds
import org.koin.dsl.module

val coreModule = module {
    // Main.immediate skips redispatch when the caller is already on the main thread.
    single<CoroutineDispatcher>(named("ui_dispatcher")) { Dispatchers.Main.immediate }
    single<CoroutineDispatcher>(named("cpu_dispatcher")) { Dispatchers.Default }
    single<CoroutineDispatcher>(named("io_dispatcher")) { Dispatchers.IO }

    single {
        val uiDispatcher = get<CoroutineDispatcher>(named("ui_dispatcher"))
        val cpuDispatcher = get<CoroutineDispatcher>(named("cpu_dispatcher"))
        val ioDispatcher = get<CoroutineDispatcher>(named("io_dispatcher"))
        // Arguments go in ui, cpu, io order; binds serves this single instance for all three
        // interfaces.
        AppDispatchers(uiDispatcher, cpuDispatcher, ioDispatcher)
    }.binds(
        arrayOf(
            MainDispatcherProvider::class,
            DispatcherProvider::class,
            BackgroundDispatchers::class
        )
    )
    // The first resolution of the handler also calls clear on AppConfigSource, once, as a side
    // effect.
    single<CoroutineExceptionHandler> {
        //config
        get<AppConfigSource>().clear()
        //coroutines
        CoroutineErrorHandler(false)
    }
    // SupervisorJob stops one child's failure from cancelling its siblings.
    single<CoroutineScope> { CoroutineScope(SupervisorJob()) + get<CoroutineExceptionHandler>() }
    // A new params object per request, sharing the singleton dispatchers and handler.
    factory {
        FrontCoroutinesParams(get<DispatcherProvider>(), get<CoroutineExceptionHandler>())
    }
}
