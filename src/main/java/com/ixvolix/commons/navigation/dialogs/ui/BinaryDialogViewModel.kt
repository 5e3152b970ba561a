/*
 * Turns the positive and negative buttons into a yes/no result: each click emits
 * DialogResult.Binary with true or false through sendResult, so it reaches the state flow the
 * dialog view collects rather than the dismiss events.
 */
package com.ixvolix.commons.navigation.dialogs.ui

import actions.ActionRunner
import com.ixvolix.commons.navigation.dialogs.DialogResult
import com.ixvolix.commons.navigation.dialogs.DialogWithResult
import app.dialogs.DialogViewModel
import app.dispatchers.FrontCoroutinesParams

internal class BinaryDialogViewModel(
    coroutinesParams: FrontCoroutinesParams,
    result: DialogWithResult<DialogResult.Binary>
) : ResultDialogViewModel<DialogResult.Binary, DialogWithResult<DialogResult.Binary>>(coroutinesParams, result),
    DialogViewModel {

    private val actionHandler = ActionRunner()

    override fun onPositive() {
        actionHandler {
            sendResult(DialogResult.Binary(true))
        }
    }

    override fun onNegative() {
        actionHandler {
            sendResult(DialogResult.Binary(false))
        }
    }
}
