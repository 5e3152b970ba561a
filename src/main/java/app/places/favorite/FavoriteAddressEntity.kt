/*
 * Represents one favorite address as a row, with optional coordinates and list position and a
 * local flag.
 */
package app.places.favorite

import com.ixvolix.commons.logic.AddressIcon

data class FavoriteAddressEntity(
    val id: Int,
    val latitude: Double?,
    val longitude: Double?,
    val name: String,
    val icon: AddressIcon,
    val color: Int,
    val address: String,
    val myPlacesPosition: Int?,
    val isLocal: Boolean,
)
