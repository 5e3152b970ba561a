package com.ixvolix.commons.navigation.dialogs.ui

import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.findNavController
import com.ixvolix.commons.navigation.ScreenResult
import navigation.events.ScreenResultHandler
import timber.log.Timber

/**
 * Delivers a dialog result under [key] and closes the dialog. The activity receives it when it
 * handles the key; otherwise it goes to the saved state of the screen below the dialog, where
 * BaseFragment observes its result keys.
 */
internal fun DialogFragment.sendDialogResult(key: String, result: ScreenResult) {
    try {
        val handler = activity as? ScreenResultHandler
        if (handler != null && handler.resultKeys.contains(key)) {
            dismiss()
            handler.setResult(key, result)
            return
        }
        val navController = findNavController()
        val savedStateHandle = navController.previousBackStackEntry?.savedStateHandle
        // The dialog's entry is popped at once (dismiss() pops it only once the fragment is gone), so that a screen
        // that goes back on the result (the place screen's unsaved changes) leaves itself, not the closing dialog.
        navController.popBackStack()
        savedStateHandle?.set(key, result)
    } catch (e: Exception) {
        Timber.tag("SendResultError").e("Sending result failed: $e")
        dismiss()
    }
}
