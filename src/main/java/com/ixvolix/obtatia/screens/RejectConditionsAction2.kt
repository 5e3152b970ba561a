/*
 * Sends the same RejectConditions result to onResult as RejectConditionsAction does, on every
 * call, with no other effect.
 */
package com.ixvolix.obtatia.screens

import com.ixvolix.obtatia.presentation.ObtatiaFlowDialogResult

private class RejectConditionsAction2(
    private val onResult: (ObtatiaFlowDialogResult?) -> Unit
) : () -> Unit {
    override fun invoke() {
        onResult(ObtatiaFlowDialogResult.RejectConditions)
    }
}
