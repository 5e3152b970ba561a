/*
 * Lists the three outlines a Compound marker key can choose from; DROP is that key's default.
 */
package com.ixvolix.map.wrapper.models

enum class MarkerShape {
    DROP,
    SQUARE,
    CIRCLE
}
