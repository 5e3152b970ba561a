/*
 * Fixed palette of highlight colors, serialized by name, each carrying an ARGB Int; fromArgb maps
 * an Int back to its constant.
 */
package com.ixvolix.network.user

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class HighLightedPlaceColor(val argb: Int) {
    @SerialName("green")
    Green(0xFF76C057.toInt()),

    @SerialName("blue-dark")
    DarkBlue(0xFF3B3EB2.toInt()),

    @SerialName("blue-light")
    LightBlue(0xFF0093CA.toInt()),

    @SerialName("yellow")
    Yellow(0xFFFFB642.toInt()),

    @SerialName("violet")
    Violet(0xFFA0358E.toInt()),
    @SerialName("orange")
    Orange(0xFFF97E3A.toInt()),
    ;

    companion object {
        /**
         * Branches repeat the constructor values, so fromArgb(c.argb) returns c for each constant;
         * any other Int falls back to Green.
         */
        fun fromArgb(argb: Int) = when (argb) {
            0xFF76C057.toInt() -> Green
            0xFF3B3EB2.toInt() -> DarkBlue
            0xFF0093CA.toInt() -> LightBlue
            0xFFFFB642.toInt() -> Yellow
            0xFFA0358E.toInt() -> Violet
            0xFFF97E3A.toInt() -> Orange
            else -> Green
        }
    }
}
