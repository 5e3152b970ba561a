package app.dispatchers

import kotlinx.coroutines.CoroutineDispatcher

/**
 * Configuration of the AppDispatchers.
 */
data class AppDispatchers(
    override val ui: CoroutineDispatcher,
    override val cpu: CoroutineDispatcher,
    override val io: CoroutineDispatcher
) : MainDispatcherProvider, DispatcherProvider, BackgroundDispatchers
