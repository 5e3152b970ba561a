/*
 * Returns no places when disabled, and appends the add-place entry only to lists of one to three
 * places.
 */
package com.ixvolix.transport.home.ui

private fun places(myPlaces: List<MyPlaceUiData>, placesEnabled: Boolean): List<MyPlaceUiData> =
    when {
        !placesEnabled -> emptyList()
        myPlaces.size in 1..3 -> myPlaces + MyPlaceUiData.AddPlace
        else -> myPlaces
    }
