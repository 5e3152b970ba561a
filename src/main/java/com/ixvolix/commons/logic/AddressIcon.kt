/*
 * Six fixed icon kinds; the empty companion object lets code attach extensions to
 * AddressIcon.Companion.
 */
package com.ixvolix.commons.logic

enum class AddressIcon {
    Home,
    Work,
    Study,
    Gym,
    Favorite,
    Flag;

    companion object
}
