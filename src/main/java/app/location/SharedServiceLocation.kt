/*
 * Immutable value for one shared-service point on the map, holding its coordinates, kind and area
 * type; isFavorite is false unless the caller sets it.
 */
package app.location

import com.ixvolix.commons.sharedservices.AreaType
import com.ixvolix.commons.sharedservices.SharedServiceId
import com.ixvolix.commons.sharedservices.SharedServiceLocationType
import com.ixvolix.commons.transport.Slug

data class SharedServiceLocation(
    val id: SharedServiceId,
    val latitude: Double,
    val longitude: Double,
    val slug: Slug?,
    val isFavorite: Boolean = false,
    val type: SharedServiceLocationType,
    val areaType: AreaType,
)
