/*
 * Declares the two icon placements, Leading and Trailing, with no further behavior.
 */
package com.ixvolix.compose.components

enum class ButtonIconPositioning {
    Leading,
    Trailing,
}
