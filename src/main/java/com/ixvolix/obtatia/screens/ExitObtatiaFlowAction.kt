package com.ixvolix.obtatia.screens

import com.ixvolix.obtatia.presentation.ObtatiaFlowDialogResult

/**
 * Sends ExitObtatiaFlow to onResult on every call, with no other effect.
 */
private class ExitObtatiaFlowAction(
    private val onResult: (ObtatiaFlowDialogResult?) -> Unit
) : () -> Unit {
    override fun invoke() {
        onResult(ObtatiaFlowDialogResult.ExitObtatiaFlow)
    }
}
