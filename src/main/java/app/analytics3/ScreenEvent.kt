/*
 * Names the screens reported to the tracking layer, each passing a fixed screen name to the Screen
 * base. The detail screens add a params map describing what is shown. Being data classes, two
 * MarkerDetail values with the same service and id are equal.
 */
package app.analytics3

import com.ixvolix.commons.location.Location
import tracking.Screen

sealed class ScreenEvent(private val screenName: String) : Screen(screenName) {
    override val name: String
        get() = screenName


    object HomeScreen : ScreenEvent("home")
    object FavoritesScreen : ScreenEvent("favorites")
    object GeneralSearchScreen : ScreenEvent("general_search")

    data class MarkerDetail(val service: String, val id: String) : ScreenEvent("marker_detail") {
        override val params: Map<String, String> = mapOf("service" to service, "id" to id)
    }

    data class LineDetail(val service: String, val id: String) : ScreenEvent("line_detail") {
        override val params: Map<String, String> = mapOf("service" to service, "id" to id)
    }

    data class AroundDetail(val category: String) : Screen("services_around") {
        override val params: Map<String, String> = mapOf("category" to category)
    }

    data class PlaceDetail(val location: Location) : Screen("place_detail") {
        /**
         * Coordinates are sent as their toString text, so a latitude of 41.38 is reported as
         * "41.38".
         */
        override val params: Map<String, String> = mapOf("latitude" to location.latitude.toString(), "longitude" to location.longitude.toString())

    }
}
