/*
 * Models a station as a sealed set of three variants that share an id, description and slug, so a
 * `when` over Station can cover every case. Two of the variants also carry a favorite flag through
 * Favoritable, and each variant keeps a separate serverId beside its own id.
 */
package app.stations.model

import com.ixvolix.commons.sharedservices.SharedServiceId
import com.ixvolix.transport.around.domain.models.NumberDisplayed
import favorites.Favoritable
import app.location2.GeoPoint

sealed class Station : GeoPoint{

    abstract val id: SharedServiceId
    abstract val description: String
    abstract val slug: String

    /**
     * Power holds a RemainingRange, so callers must also handle the Unknown case; address defaults
     * to an empty string.
     */
    data class Dynamic(
        override val id: SharedServiceId,
        val serverId: SharedServiceId,
        override val description: String,
        override val latitude: Double,
        override val longitude: Double,
        override val slug: String,
        val name: String,
        val address: String = "",
        val power: RemainingRange,
    ) : Station()

    /**
     * Counts are nullable here, unlike the non-null counts in DynamicStaticServerInfo, and
     * isFavorite defaults to false.
     */
    data class DynamicStatic(override val id: SharedServiceId,
                             val serverId: SharedServiceId,
                             override val description: String,
                             override val latitude: Double,
                             override val longitude: Double,
                             override val slug: String,
                             override val isFavorite: Boolean = false,
                             val bikesAvailable: Int?,
                             val docksAvailable: Int?,
                             val numberDisplayed: NumberDisplayed,
    ) : Station(), Favoritable

    /**
     * Capacity is kept as text, and code may be null.
     */
    data class GeoPoint(
        override val id: SharedServiceId,
        val serverId: SharedServiceId,
        override val description: String,
        override val latitude: Double,
        override val longitude: Double,
        override val slug: String,
        override val isFavorite: Boolean = false,
        val capacity: String,
        val name: String,
        val code: String?,
    ) : Station(), Favoritable

}
