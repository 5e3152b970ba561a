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
        val savedStateHandle = findNavController().previousBackStackEntry?.savedStateHandle
        dismiss()
        savedStateHandle?.set(key, result)
    } catch (e: Exception) {
        Timber.tag("SendResultError").e("Sending result failed: $e")
        dismiss()
    }
}
