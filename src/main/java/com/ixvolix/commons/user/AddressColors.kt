/*
 * Six address colours stored as packed ARGB Ints; toInt() turns the full-alpha hex literals into
 * negative Ints.
 */
package com.ixvolix.commons.user

enum class AddressColors(val argb: Int)
{
    Green(0xFF76C057.toInt()),
    DarkBlue(0xFF3B3EB2.toInt()),
    LightBlue(0xFF0093CA.toInt()),
    Yellow(0xFFFFB642.toInt()),
    Purple(0xFFA0358E.toInt()),
    Orange(0xFFF97E3A.toInt()),
    ;

    companion object
}
