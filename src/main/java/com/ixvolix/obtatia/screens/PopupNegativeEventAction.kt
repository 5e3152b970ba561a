/*
 * Reads negativeEvent from popup on each call and passes it to onResult; popup must then be a
 * GenericDialog, or the cast throws.
 */
package com.ixvolix.obtatia.screens

import com.ixvolix.obtatia.presentation.ObtatiaFlowDialogResult
import com.ixvolix.obtatia.presentation.ObtatiaServicePopup

private class PopupNegativeEventAction(
    private val onResult: (ObtatiaFlowDialogResult?) -> Unit,
    private val popup: ObtatiaServicePopup
) : () -> Unit {
    override fun invoke() {
        onResult((popup as ObtatiaServicePopup.GenericDialog).negativeEvent)
    }
}
