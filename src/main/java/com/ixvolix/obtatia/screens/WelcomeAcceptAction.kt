/*
 * Each call hands ObtatiaFlowDialogResult.WelcomeAcceptConditions to the stored onResult callback,
 * with no other effect.
 */
package com.ixvolix.obtatia.screens

import com.ixvolix.obtatia.presentation.ObtatiaFlowDialogResult

private class WelcomeAcceptAction(
    private val onResult: (ObtatiaFlowDialogResult?) -> Unit
) : () -> Unit {
    override fun invoke() {
        onResult(ObtatiaFlowDialogResult.WelcomeAcceptConditions)
    }
}
