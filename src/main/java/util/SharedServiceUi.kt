package util

import app.favorites.FavoriteUi
import app.stations.model.RemainingRange
import app.stations.model.Station
import app.stop.StopUi
import app.stop.StopUiContent
import com.ixvolix.commons.location.Location
import com.ixvolix.commons.theming.ThemedIcon
import com.ixvolix.commons.transport.Slug
import com.ixvolix.commons.user.favorites.Favorite
import com.ixvolix.core.utils.TextWrapper
import com.ixvolix.transport.utils.distanceToLocation
import kotlin.math.roundToInt

/**
 * The detail card of a shared service: a station's operator, name, bikes and free docks; a vehicle's operator (its
 * type), name and battery or range; a geo point's name, description and operator. [services] holds the logos by slug,
 * [lastStops] the operator's name, and the distance is the walk from [location] in minutes (blank without one).
 */
fun buildSharedServiceUi(
    sharedService: Station?,
    location: Location?,
    services: Map<*, *>?,
    lastStops: TextWrapper.TranslatedText?,
): StopUiContent? {
    sharedService ?: return null
    val logo = services?.get(Slug(sharedService.slug)) as? ThemedIcon ?: ThemedIcon.createEmpty()
    val place = Location(sharedService.latitude, sharedService.longitude)
    // Walking time at 1.4 m/s, as the around rows count it.
    val distance = TextWrapper.Literal(location?.let { "${(sharedService.distanceToLocation(it) / 1.4 / 60).roundToInt()} min" }.orEmpty())
    val operator = lastStops ?: TextWrapper.Literal("")
    val id = sharedService.id.id
    return when (sharedService) {
        is Station.DynamicStatic -> StopUi.Parking(id, operator, TextWrapper.Literal(sharedService.description), distance, logo,
            place, sharedService.slug, freeSpaces = sharedService.docksAvailable, mechanical = sharedService.bikesAvailable, electric = null)
        is Station.Dynamic -> StopUi.Vehicle(id, operator, sharedService.name, TextWrapper.Literal(sharedService.description), distance, place,
            sharedService.slug, logo = logo, batteryLevel = sharedService.power.text(), serviceName = lastStops)
        is Station.GeoPoint -> StopUi.GeoPoint(id, TextWrapper.Literal(sharedService.name), TextWrapper.Literal(sharedService.description),
            distance, logo, place, sharedService.slug, lastStops)
    }
}

/** A vehicle's battery in percent or its range in km; null when the operator gives neither. */
private fun RemainingRange.text(): String? = when (this) {
    is RemainingRange.Battery -> "$remainingPower%"
    is RemainingRange.Distance -> "${remainingDistanceInMetres / 1000} km"
    RemainingRange.Unknown -> null
}

/** The favourite state of a station or geo point: the saved favourite, else a new one to save; vehicles have none. */
fun findFavorite(sharedService: Station?, favorites: List<Favorite>): FavoriteUi? {
    if (sharedService == null || sharedService is Station.Dynamic) return null
    val saved = favorites.filterIsInstance<Favorite.Service>().firstOrNull { it.itemId == sharedService.id.id }
    val point = sharedService as? Station.GeoPoint
    return FavoriteUi(saved != null, saved ?: Favorite.Service(0, sharedService.id.id, point?.name ?: sharedService.description,
        point?.code.orEmpty(), point?.name.orEmpty(), sharedService.description, point != null, sharedService.slug))
}
