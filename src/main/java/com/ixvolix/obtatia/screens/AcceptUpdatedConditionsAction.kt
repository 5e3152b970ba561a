/*
 * Each call hands ObtatiaFlowDialogResult.AcceptUpdatedConditions to the stored onResult callback
 * and does nothing else.
 */
package com.ixvolix.obtatia.screens

import com.ixvolix.obtatia.presentation.ObtatiaFlowDialogResult

private class AcceptUpdatedConditionsAction(
    private val onResult: (ObtatiaFlowDialogResult?) -> Unit
) : () -> Unit {
    override fun invoke() {
        onResult(ObtatiaFlowDialogResult.AcceptUpdatedConditions)
    }
}
