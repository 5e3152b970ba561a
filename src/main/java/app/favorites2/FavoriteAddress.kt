/*
 * Holds one saved place with its icon, color and position. The coordinate check flags entries
 * where latitude or longitude is null.
 */
package app.favorites2

import com.ixvolix.commons.logic.AddressIcon

data class FavoriteAddress(
    val id: Int,
    val name: String,
    val address: String,
    val latitude: Double?,
    val longitude: Double?,
    val icon: AddressIcon,
    val color: Int,
    val position: Int
) {

    val hasMissingCoordinates: Boolean
        get() = latitude == null || longitude == null

    /** [hasMissingCoordinates], as My places (MyPlacesViewModel) calls it. */
    fun hasMissingCoordinates(): Boolean = hasMissingCoordinates

}
