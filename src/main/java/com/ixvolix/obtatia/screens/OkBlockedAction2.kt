/*
 * Sends the same OkBlocked result to onResult as OkBlockedAction does, on every call, with no
 * other effect.
 */
package com.ixvolix.obtatia.screens

import com.ixvolix.obtatia.presentation.ObtatiaFlowDialogResult

private class OkBlockedAction2(
    private val onResult: (ObtatiaFlowDialogResult?) -> Unit
) : () -> Unit {
    override fun invoke() {
        onResult(ObtatiaFlowDialogResult.OkBlocked)
    }
}
