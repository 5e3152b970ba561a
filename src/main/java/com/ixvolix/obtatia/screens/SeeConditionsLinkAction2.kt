/*
 * Builds the same SeeConditionsLink result as SeeConditionsLinkAction, a fresh one per call,
 * around the stored conditionsUrl.
 */
package com.ixvolix.obtatia.screens

import com.ixvolix.obtatia.presentation.ObtatiaFlowDialogResult

private class SeeConditionsLinkAction2(
    private val onResult: (ObtatiaFlowDialogResult?) -> Unit,
    private val conditionsUrl: String
) : () -> Unit {
    override fun invoke() {
        onResult(ObtatiaFlowDialogResult.SeeConditionsLink(conditionsUrl))
    }
}
