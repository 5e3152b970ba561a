package com.ixvolix.obtatia.screens

import com.ixvolix.obtatia.presentation.ObtatiaFlowDialogResult

private class NullResultAction(
    private val onResult: (ObtatiaFlowDialogResult?) -> Unit
) : () -> Unit {
    /**
     * Passes null, which onResult must accept as a result separate from every
     * ObtatiaFlowDialogResult.
     */
    override fun invoke() {
        onResult(null)
    }
}
