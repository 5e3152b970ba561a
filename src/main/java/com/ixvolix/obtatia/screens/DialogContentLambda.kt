/*
 * Repeats one DialogContent call for the captured popup and onResult with each new composer,
 * forcing bit 0 of changed on, so 4 arrives as 5.
 */
package com.ixvolix.obtatia.screens

import com.ixvolix.obtatia.presentation.ObtatiaFlowDialogResult
import com.ixvolix.obtatia.presentation.ObtatiaServicePopup
import compose.bridge.d_2

private class DialogContentLambda(
    private val popup: ObtatiaServicePopup,
    private val onResult: (ObtatiaFlowDialogResult?) -> Unit,
    private val changed: Int
) : (d_2, Int) -> Unit {
    override fun invoke(composer: d_2, force: Int) {
        DialogContent(
            popup,
            onResult,
            composer,
            changed or 1
        )
    }
}
