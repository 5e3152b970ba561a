package com.ixvolix.transport.detail.ui.bottomsheet

import androidx.compose.runtime.Composable

/**
 * Sticky header slot that renders the stop icon.
 */
internal class StopIconContent(
    private val stopType: Int,
    private val stopIconDescription: String
) : @Composable () -> Unit {
    
    @Composable
    override fun invoke() {
        // This slot holds no state and renders with the values captured when it was built.
        StopIcon(stopType, stopIconDescription)
    }
}
