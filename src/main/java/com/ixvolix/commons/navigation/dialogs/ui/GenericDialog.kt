/*
 * Hosts a dialog reached through navigation: it reads DialogData from the nav arguments, builds a
 * Material alert with the title, message and cancel settings, and lets the data's presenter add
 * buttons and views. The presenter's collectors run in a per-dialog scope created in
 * onCreateDialog and cancelled in onDestroyView.
 */
package com.ixvolix.commons.navigation.dialogs.ui

import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.navArgs
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import dialogs.DialogFragmentArgs
import app.dispatchers.DispatcherProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import org.koin.android.ext.android.inject

internal open class GenericDialog : DialogFragment() {

    private val navArgs by navArgs<DialogFragmentArgs>()
    private val injectedParams: DispatcherProvider by inject()

    private var viewScope: CoroutineScope? = null

    final override fun onDestroyView() {
        super.onDestroyView()
        // Cancelling stops the presenter's collectors, so no dismiss or result reaches a fragment
        // whose view is gone.
        viewScope?.cancel()
        viewScope = null
    }

    final override fun onResume() {
        super.onResume()
        dialog?.setCanceledOnTouchOutside(navArgs.dialogData.isCancellable)
    }

    final override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialogData = navArgs.dialogData
        // If the dialog is rebuilt without an onDestroyView in between, the old collectors would
        // otherwise keep running.
        viewScope?.cancel()
        // SupervisorJob keeps one failing collector from cancelling the other.
        val scope = CoroutineScope(SupervisorJob() + injectedParams.ui)
        viewScope = scope
        isCancelable = dialogData.isCancellable
        val dialogBuilder = MaterialAlertDialogBuilder(requireContext(), theme).apply {
            setTitle(dialogData.title?.let { getString(it) })
            setMessage(dialogData.description?.let { getString(it) })
            setCancelable(dialogData.isCancellable)
        }
        dialogData.createPresenter(scope, this).configure(dialogBuilder, requireContext())
        return dialogBuilder.create()
    }
}
