/*
 * Each call hands ObtatiaFlowDialogResult.OkBlocked to the stored onResult callback and does
 * nothing more.
 */
package com.ixvolix.obtatia.screens

import com.ixvolix.obtatia.presentation.ObtatiaFlowDialogResult

private class OkBlockedAction(
    private val onResult: (ObtatiaFlowDialogResult?) -> Unit
) : () -> Unit {
    override fun invoke() {
        onResult(ObtatiaFlowDialogResult.OkBlocked)
    }
}
