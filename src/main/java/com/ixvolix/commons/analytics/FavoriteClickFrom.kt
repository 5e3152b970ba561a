/*
 * Maps three click sources (stop, line, place) to lowercase label strings.
 */
package com.ixvolix.commons.analytics

enum class FavoriteClickFrom(val label: String) {
    Stop("stop"),
    Line("line"),
    Place("place")
}
