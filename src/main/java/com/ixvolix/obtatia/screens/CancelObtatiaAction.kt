package com.ixvolix.obtatia.screens

import com.ixvolix.obtatia.presentation.ObtatiaFlowDialogResult

/**
 * Sends CancelObtatia to onResult on every call, with no other effect.
 */
private class CancelObtatiaAction(
    private val onResult: (ObtatiaFlowDialogResult?) -> Unit
) : () -> Unit {
    override fun invoke() {
        onResult(ObtatiaFlowDialogResult.CancelObtatia)
    }
}
