/*
 * Provides the dismiss signal for simple dialogs: onPositive emits Unit on a shared flow from the
 * view model's scope.
 */
package com.ixvolix.commons.navigation.dialogs.ui

import app.dispatchers.FrontCoroutinesParams
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import coroutine.lifecycle.ScopedViewModel

open class InformativeDialogViewModel(
    coroutinesParams: FrontCoroutinesParams
) : ScopedViewModel(coroutinesParams, null, null) {

    /**
     * With no replay or buffer, an event emitted while nobody collects is dropped.
     */
    private val dismissEvents = MutableSharedFlow<Unit>()
    val events: SharedFlow<Unit> = dismissEvents

    open fun onPositive() {
        coroutineScope.launch {
            dismissEvents.emit(Unit)
        }
    }
}
