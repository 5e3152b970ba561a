package com.ixvolix.obtatia.screens

import com.ixvolix.obtatia.presentation.ObtatiaFlowDialogResult

/**
 * Sends the same ExitObtatiaFlow result to onResult as ExitObtatiaFlowAction does.
 */
private class ExitObtatiaFlowAction2(
    private val onResult: (ObtatiaFlowDialogResult?) -> Unit
) : () -> Unit {
    override fun invoke() {
        onResult(ObtatiaFlowDialogResult.ExitObtatiaFlow)
    }
}
