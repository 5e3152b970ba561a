package com.ixvolix.commons.navigation.dialogs.ui

import android.content.Context
import androidx.fragment.app.DialogFragment
import com.ixvolix.commons.navigation.dialogs.DialogData
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import app.dialogs.DialogClickListener
import app.dialogs.DialogConfigurator
import app.dialogs.NoOpClickListener
import app.dialogs.SingleChoiceViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class OptionsDialogView(
    @JvmField val viewModel: SingleChoiceViewModel,
    private val dialogData: DialogData.Options,
    scope: CoroutineScope,
    private val fragment: DialogFragment
) : DialogConfigurator {

    /**
     * Only state is collected, so a result emitted by the view model is delivered under the
     * dialog's result key and closes the dialog.
     */
    init {
        scope.launch {
            viewModel.state.collect { result ->
                fragment.sendDialogResult(dialogData.resultKey, result)
            }
        }
    }

    override fun configure(alert: MaterialAlertDialogBuilder, context: Context) {
        // The positive button sends the index of the checked item as the result.
        dialogData.positiveButton?.let { stringResId ->
            alert.setPositiveButton(
                stringResId,
                DialogClickListener(this, 1)
            )
        }
        // The negative button reports nothing to the view model, and the alert still closes itself
        // on the click.
        dialogData.negativeButton?.let { stringResId ->
            alert.setNegativeButton(
                stringResId,
                NoOpClickListener()
            )
        }
        // Item clicks are not forwarded here. checkedItem is the initially selected index, and -1
        // means no selection.
        alert.setSingleChoiceItems(
            dialogData.singleItemsOption,
            dialogData.checkedItem,
            NoOpClickListener()
        )
    }
}
