/*
 * Tells a stepped list item whether it starts, continues or ends the list.
 */
package com.ixvolix.transport.line.ui.bottomsheet

enum class SteppedListItemPosition {
    First, Intermediate, Last;

    companion object
}
