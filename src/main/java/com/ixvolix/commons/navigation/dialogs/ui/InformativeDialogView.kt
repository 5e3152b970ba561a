/*
 * Shows a dialog with at most a positive button and an optional layout, and no result: the button
 * calls onPositive, and the collector below answers its dismiss event by closing the fragment.
 */
package com.ixvolix.commons.navigation.dialogs.ui

import android.content.Context
import androidx.fragment.app.DialogFragment
import com.ixvolix.commons.navigation.dialogs.DialogData
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import app.dialogs.DialogConfigurator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class InformativeDialogView(
    @JvmField val viewModel: InformativeDialogViewModel,
    private val dialogData: DialogData.Informative,
    scope: CoroutineScope,
    private val fragment: DialogFragment
) : DialogConfigurator {

    /**
     * Only dismiss events are collected, because the informative view model has no result flow.
     */
    init {
        scope.launch {
            viewModel.events.collect {
                fragment.dismiss()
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
        dialogData.layout?.let { layoutId ->
            alert.setView(layoutId)
        }
    }
}
