package com.ixvolix.transport.detail.ui.bottomsheet

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

/**
 * Creates the initially empty state for the header's bottom Y position.
 */
internal object HeaderBottomYProvider : () -> MutableState<Float?> {
    /**
     * The value starts as null until a position is written, so readers must handle null.
     */
    override fun invoke(): MutableState<Float?> = mutableStateOf(null)
}
