/*
 * Turns saved places into UI rows sorted by their order value, drops empty places, and hides the
 * action buttons on every row.
 */
package com.ixvolix.transport.home.ui

import app.favorites2.MyPlace
import perflog.toIcon

/**
 * sortedWith is stable, so places with equal order keep their input order.
 */
private fun listOfPlaces(places: List<MyPlace>) =
    places
        .asSequence()
        .sortedWith { place1, place2 ->
            compareValues(place1.order, place2.order)
        }
        .mapNotNull { place ->
            if (place.isEmpty()) {
                // An empty place gives no row, so the result can be shorter than the input.
                return@mapNotNull null
            }
            MyPlaceUiData.Place(
                id = place.id,
                icon = place.type.toIcon(),
                name = place.name,
                savedAddress = place.savedAddress,
                originalAddress = place.originalAddress,
                order = place.order,
                latitude = place.latitude,
                longitude = place.longitude,
                buttonsVisible = false,
            )
        }
        .toList()
