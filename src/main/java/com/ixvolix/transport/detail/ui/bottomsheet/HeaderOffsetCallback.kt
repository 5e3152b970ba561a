package com.ixvolix.transport.detail.ui.bottomsheet

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.LayoutCoordinates
import perflog.b_2

/**
 * Stores the header's bottom Y position and reports its height plus an extra offset.
 */
internal class HeaderOffsetCallback(
    private val offsetState: MutableState<Float>,
    private val onOffset: (Int) -> Unit,
    private val extraOffset: Int
) : (LayoutCoordinates) -> Unit {
    
    /**
     * Example: a Y of 120 and a height of 64 store 184. An extraOffset of 16 reports 80.
     */
    override fun invoke(coordinates: LayoutCoordinates) {
        // The stored value is the position plus the height, so it ignores extraOffset.
        offsetState.value = b_2.A1(coordinates).y + coordinates.size.height
        onOffset(coordinates.size.height + extraOffset)
    }
}
