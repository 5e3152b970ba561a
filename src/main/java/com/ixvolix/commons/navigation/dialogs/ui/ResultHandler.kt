package com.ixvolix.commons.navigation.dialogs.ui

import com.ixvolix.commons.navigation.dialogs.DialogResult

/**
 * Receives the result a dialog button reports; the click listeners of the dialog views call it.
 */
interface ResultHandler {
    fun onResult(result: DialogResult)
}
