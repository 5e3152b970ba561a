/*
 * Highlighted place with address, coordinates, color and icon enums; order defaults to null when
 * absent from input.
 */
package com.ixvolix.network.user

import kotlinx.serialization.Serializable

@Serializable
data class MyHighlightedPlacesData(
    val address: String,
    val color: HighLightedPlaceColor,
    val icon: HighLightedPlaceIcon,
    val id: String,
    val location: Location,
    val name: String,
    val order: Int? = null,
)
