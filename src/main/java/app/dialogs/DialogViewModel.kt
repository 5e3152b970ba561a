package app.dialogs

import kotlinx.coroutines.flow.e_2
import state.DialogState

interface DialogViewModel {
    val state: DialogState
    val events: e_2

    /**
     * Both button handlers are no-ops by default, so implementers override only the buttons they
     * react to.
     */
    fun onPositive() {}
    fun onNegative() {}
}
