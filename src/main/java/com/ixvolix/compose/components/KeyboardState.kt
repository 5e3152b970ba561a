package com.ixvolix.compose.components

/**
 * The values held in the state passed to GlobalLayoutListener.
 */
enum class KeyboardState {
    Opened, Closed
}
