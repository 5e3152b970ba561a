/*
 * Configures a dialog whose body may be a view built by a DialogViewFactory, and wires its buttons
 * to a shared DialogViewModel. Which parts appear depends on the runtime type of the DialogData:
 * the negative button only for Binary, the custom view only for a DialogProvider, the neutral
 * button only for Ternary. Results from the view model go out under the data's result key when it
 * has one.
 */
package com.ixvolix.commons.navigation.dialogs.ui

import android.content.Context
import androidx.fragment.app.DialogFragment
import com.ixvolix.commons.navigation.dialogs.DialogData
import com.ixvolix.commons.navigation.dialogs.DialogWithResult
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import app.dialogs.DialogConfigurator
import app.dialogs.DialogViewModel
import dialog.view.DialogProvider
import dialog.view.DialogViewFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class CustomViewDialogView(
    @JvmField val viewModel: DialogViewModel,
    private val dialogData: DialogData,
    scope: CoroutineScope,
    private val fragment: DialogFragment,
    private val viewProvider: DialogViewFactory
) : DialogConfigurator {

    /**
     * An emission on either flow closes the dialog; a result is first delivered under the
     * dialog's result key. These collectors stop only when the scope passed in is cancelled.
     */
    init {
        scope.launch {
            viewModel.events.collect {
                fragment.dismiss()
            }
        }
        scope.launch {
            viewModel.state.collect { result ->
                val resultKey = (dialogData as? DialogWithResult<*>)?.resultKey
                // When the data is not a DialogWithResult, or its key is null, the result has
                // nowhere to go and the dialog is only closed.
                if (resultKey != null) {
                    fragment.sendDialogResult(resultKey, result)
                } else {
                    fragment.dismiss()
                }
            }
        }
    }

    override fun configure(alert: MaterialAlertDialogBuilder, context: Context) {
        dialogData.positiveButton?.let { stringResId ->
            alert.setPositiveButton(
                stringResId,
                { _, _ -> viewModel.onPositive() }
            )
        }
        (dialogData as? DialogData.Binary)?.negativeButton?.let { stringResId ->
            alert.setNegativeButton(
                stringResId,
                { _, _ -> viewModel.onNegative() }
            )
        }
        (dialogData as? DialogProvider)?.let { provider ->
            val composeView = viewProvider.createView(provider.dialog, context, viewModel)
            // The view is given the same view model as the buttons, so it can reach the same
            // result and dismiss flows.
            alert.setView(composeView)
        }
        if (dialogData is DialogData.Ternary) {
            alert.setNeutralButton(
                dialogData.neutralButton,
                { _, _ -> viewModel.onNeutral() }
            )
        }
    }
}
