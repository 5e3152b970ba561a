/*
 * Sealed set of UI states for stop-related items: parkings, vehicles, geo points, stops, routes, a
 * loading placeholder and a no-services message. Every variant has a string id, and only the first
 * three also implement StopUiContent through its location and slug. Exhaustive when expressions
 * over StopUi must handle every variant.
 */
package app.stop

import com.ixvolix.belvotra.R
import com.ixvolix.commons.location.Location
import com.ixvolix.commons.theming.ThemedColor
import com.ixvolix.commons.theming.ThemedIcon
import com.ixvolix.commons.transport.StopId
import com.ixvolix.commons.pridetix.LineIcon
import com.ixvolix.core.utils.TextWrapper

sealed class StopUi {

    abstract val id: String



    /**
     * The space counts are nullable, so an unknown count stays distinct from zero.
     */
    data class Parking(
        override val id: String,
        val title: TextWrapper,
        val direction: TextWrapper,
        val distance: TextWrapper,
        val logo: ThemedIcon,
        override val location: Location,
        override val slug: String,
        val freeSpaces: Int?,
        val mechanical: Int?,
        val electric: Int?,
    ) : StopUi(), StopUiContent
    /**
     * The price defaults to an empty string, while GeoPoint's price defaults to null.
     */
    data class Vehicle(
        override val id: String,
        val title: TextWrapper,
        val description: String,
        val direction: TextWrapper,
        val distance: TextWrapper,
        override val location: Location,
        override val slug: String,
        val price: String = "",
        val logo: ThemedIcon,
        val batteryLevel: String?,
        val serviceName: TextWrapper.TranslatedText?,
    ) : StopUi(), StopUiContent
    data class GeoPoint(
        override val id: String,
        val title: TextWrapper,
        val direction: TextWrapper,
        val distance: TextWrapper,
        val logo: ThemedIcon,
        override val location: Location,
        override val slug: String,
        val serviceName: TextWrapper.TranslatedText?,
        val price: String? =null,
    ) : StopUi(), StopUiContent
    data class Stop2(
        override val id: String,
        val name: String,
        val code: String,
        val routeConnections: List<String>,
        val distanceInTime: String,
        val color: ThemedColor,
        val icon: ThemedIcon,
        val isBus: Boolean,
    ) : StopUi()


    data class Route2(
        override val id: String,
        val name: String,
        val departure: String = "",
        val nextDeparture: String = "",
        val icon: LineIcon,
        val shortName: String,
        val stopId: StopId,
        val hasAlerts: Boolean,
    ) : StopUi()

    /**
     * The id defaults to empty, so Loading instances built without arguments are equal as data
     * class values.
     */
    data class Loading(override val id: String = "") : StopUi()
    /**
     * The fields hold Android resource ids that the caller resolves; the defaults select the
     * standard no-services title, description and icon.
     */
    data class NoServices(
        override val id: String = "0",
        val title: Int = R.string.commons_no_services_available,
        val description: Int = R.string.commons_no_services_available_info,
        val icon: Int = R.drawable.ic_no_results,
    ) : StopUi()
}
