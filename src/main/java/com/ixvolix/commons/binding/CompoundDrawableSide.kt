/*
 * The four sides of a TextView that setCompoundDrawableOnSide can target.
 */
package com.ixvolix.commons.binding

enum class CompoundDrawableSide {
    LEFT,
    RIGHT,
    TOP,
    BOTTOM
}
