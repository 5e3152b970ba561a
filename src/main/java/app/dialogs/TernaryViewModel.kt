package app.dialogs

import app.dispatchers.FrontCoroutinesParams
import com.ixvolix.commons.navigation.dialogs.DialogResult
import com.ixvolix.commons.navigation.dialogs.DialogWithResult
import com.ixvolix.commons.navigation.dialogs.ui.ResultDialogViewModel

class TernaryViewModel(
    coroutinesParams: FrontCoroutinesParams,
    data: DialogWithResult<DialogResult.Ternary>
) : ResultDialogViewModel<DialogResult.Ternary, DialogWithResult<DialogResult.Ternary>> (coroutinesParams, data),
    DialogViewModel {
    /**
     * All three buttons send through the same result channel and differ only in the button the Ternary
     * carries.
     */
    override fun onPositive() { sendResult(DialogResult.Ternary(DialogResult.DialogButtons.Positive)) }
    override fun onNegative() { sendResult(DialogResult.Ternary(DialogResult.DialogButtons.Negative)) }
    override fun onNeutral() { sendResult(DialogResult.Ternary(DialogResult.DialogButtons.Neutral)) }
}
