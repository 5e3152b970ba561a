/*
 * Each call builds a new SeeConditionsLink result around the stored conditionsUrl string and
 * passes it to onResult.
 */
package com.ixvolix.obtatia.screens

import com.ixvolix.obtatia.presentation.ObtatiaFlowDialogResult

private class SeeConditionsLinkAction(
    private val onResult: (ObtatiaFlowDialogResult?) -> Unit,
    private val conditionsUrl: String
) : () -> Unit {
    override fun invoke() {
        onResult(ObtatiaFlowDialogResult.SeeConditionsLink(conditionsUrl))
    }
}
