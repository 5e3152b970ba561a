package app.dialogs

import com.ixvolix.commons.navigation.dialogs.DialogResult
import kotlinx.coroutines.flow.SharedFlow

interface DialogViewModel {
    val state: SharedFlow<DialogResult>
    val events: SharedFlow<Unit>

    /**
     * The button handlers are no-ops by default, so implementers override only the buttons they
     * react to.
     */
    fun onPositive() {}
    fun onNegative() {}
    fun onNeutral() {}
}
