/*
 * Gives each line tab a lowercase string value.
 */
package com.ixvolix.miscellaneous.analytics

enum class LineTabAnalytics(val value: String) {
    Bus("bus"),
    Subway("subway"),
    Train("train"),
    Others("others"),
}
