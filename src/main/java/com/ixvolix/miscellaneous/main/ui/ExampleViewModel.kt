/*
 * Runs a use case once when the view model is built and reports the outcome through a LiveData
 * counter. The init block launches a coroutine in the view model's scope and logs whether that
 * coroutine is on the main looper. It then runs the use case on the cpu dispatcher and sets the
 * counter only on an Ok result, while errors are matched and ignored. Signal-source calls are
 * forwarded to the injected handler.
 */
package com.ixvolix.miscellaneous.main.ui

import android.os.Looper
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import app.dispatchers.FrontCoroutinesParams
import app.ui.common.SignalSource
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.Log2
import api.result.Result2
import usecase.UseCase2
import coroutine.lifecycle.ScopedViewModel

/**
 * The SignalSource members are supplied by Kotlin delegation to drawerEventHandler.
 */
class ExampleViewModel(
    state: SavedStateHandle,
    private val coroutinesParams: FrontCoroutinesParams,
    private val useCase: UseCase2<Unit, Result2<Unit, Unit>>,
    private val drawerEventHandler: SignalSource,
) : ScopedViewModel(coroutinesParams), SignalSource by drawerEventHandler {

    val counter: MutableLiveData<Int> = MutableLiveData(0)

    init {
        coroutineScope.launch {
            Log2.debug("ex vm check main thread: ${Looper.myLooper() == Looper.getMainLooper()}")
            // withContext suspends until the use case returns and then resumes on the scope's own
            // dispatcher. That matters because LiveData.value may only be set on the main thread.
            val result = withContext(coroutinesParams.dispatchers.cpu) {
                useCase(Unit)
            }
            when (result) {
                is Result2.Ok -> {
                    // Keeps the current counter, falling back to 1 when it has no value
                    val value = 1
                    counter.value = counter.value ?: value
                }
                is Result2.Err -> {
                    // The error type is Unit, so this branch is the only possible case and does
                    // nothing.
                    when(result.error) {
                        is Unit -> {}
                    }
                }
            }
        }
    }
}
