/*
 * Configures a Material alert for an action dialog and links it to a DialogViewModel: button
 * clicks call the view model, and the collectors started at construction turn its emissions into a
 * dismiss or a result sent from the fragment. Both collectors run only as long as the scope passed
 * in.
 */
package com.ixvolix.commons.navigation.dialogs.ui

import android.content.Context
import androidx.fragment.app.DialogFragment
import com.ixvolix.commons.navigation.dialogs.ActionDialog
import com.ixvolix.commons.navigation.dialogs.DialogData
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import app.dialogs.DialogConfigurator
import app.dialogs.DialogViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal open class ActionDialogView(
    @JvmField val viewModel: DialogViewModel,
    private val dialogData: ActionDialog<*>,
    scope: CoroutineScope,
    private val fragment: DialogFragment
) : DialogConfigurator {

    /**
     * Any emission on either flow closes the dialog; a result is first delivered under the
     * dialog's result key.
     */
    init {
        scope.launch {
            viewModel.events.collect {
                fragment.dismiss()
            }
        }
        scope.launch {
            viewModel.state.collect { result ->
                fragment.sendDialogResult(dialogData.resultKey, result)
            }
        }
    }

    /**
     * Final, so subclasses can change only the view step; a button whose label is null is left off
     * the dialog.
     */
    final override fun configure(alert: MaterialAlertDialogBuilder, context: Context) {
        dialogData.positiveButton?.let { stringResId ->
            alert.setPositiveButton(
                stringResId,
                { _, _ -> viewModel.onPositive() }
            )
        }
        dialogData.messageResId?.let { stringResId ->
            alert.setNegativeButton(
                stringResId,
                { _, _ -> viewModel.onNegative() }
            )
        }
        applyIcon(alert)
        if (dialogData is DialogData.Ternary) {
            alert.setNeutralButton(
                dialogData.neutralButton,
                { _, _ -> viewModel.onNeutral() }
            )
        }
    }

    /**
     * Hook called from configure between the negative and neutral buttons; the default sets
     * titleResId as the dialog's view when it is present, and an override replaces that step.
     */
    open fun applyIcon(alert: MaterialAlertDialogBuilder) {
        dialogData.titleResId?.let { layoutResId -> alert.setView(layoutResId) }
    }
}
