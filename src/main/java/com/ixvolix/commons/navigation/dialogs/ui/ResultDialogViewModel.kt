/*
 * Adds a result channel to the informative view model: sendResult emits a DialogResult on state
 * from the view model's scope, and onResult sends ResultHandler calls down the same path.
 */
package com.ixvolix.commons.navigation.dialogs.ui

import com.ixvolix.commons.navigation.ScreenResult
import com.ixvolix.commons.navigation.dialogs.DialogResult
import com.ixvolix.commons.navigation.dialogs.DialogWithResult
import app.dispatchers.FrontCoroutinesParams
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

abstract class ResultDialogViewModel<Result : ScreenResult, Data : DialogWithResult<Result>>
    (coroutinesParams: FrontCoroutinesParams, val dialogData: Data) :
    InformativeDialogViewModel(coroutinesParams), ResultHandler {

    /**
     * As with the dismiss flow, a result emitted before the view's collector starts is lost.
     */
    private val resultEvents = MutableSharedFlow<DialogResult>()
    val state: SharedFlow<DialogResult> = resultEvents.asSharedFlow()

    fun sendResult(result: DialogResult): Job = coroutineScope.launch {
        resultEvents.emit(result)
    }

    override fun onResult(result: DialogResult) {
        sendResult(result)
    }
}
