/*
 * Turns a Google Directions answer into the route planner's routes. wrapDirections checks the
 * status and maps every non-null route. toRoute flattens the legs' steps and gives each step times
 * from a running clock. toRouteStep decodes the step's polyline and builds a transit, walking or
 * driving step by travel mode. Small helpers map maneuvers, points and colours, with fallbacks for
 * missing or unknown values.
 */
package perflog

import androidx.annotation.DrawableRes
import api.result.ApiError
import api.result.EnumValue
import api.result.Result2
import api.result.Unknown
import com.google.maps.android.PolyUtil
import com.ixvolix.belvotra.R
import com.ixvolix.commons.logic.AddressIcon
import com.ixvolix.map.wrapper.models.MapLatLng
import com.ixvolix.network.models.maps.GeoPointData
import com.ixvolix.network.models.maps.RouteData
import com.ixvolix.network.models.maps.RouteDirectionsData
import com.ixvolix.network.models.maps.StepData
import com.ixvolix.route.input.domain.Direction
import com.ixvolix.route.input.domain.GoogleMapsRouteError
import com.ixvolix.route.input.domain.Route
import com.ixvolix.route.input.domain.RouteStep
import com.ixvolix.route.input.domain.WalkSubStep

/** A place's mark in the route planner's lists (one pin for every icon). */
@DrawableRes
fun AddressIcon.toIcon(): Int = R.drawable.ic_pin_place

/**
 * The directions answer as routes: status OK gives its routes, ZERO_RESULTS and NOT_FOUND the NoResults error, any
 * other status (the server's error statuses) an Unknown error.
 */
fun wrapDirections(data: RouteDirectionsData): Result2<List<Route>, ApiError<GoogleMapsRouteError>> = when (data.status) {
    "OK" -> Result2.Ok(data.routes.orEmpty().filterNotNull().map { it.toRoute() })
    "ZERO_RESULTS", "NOT_FOUND" -> Result2.Err(EnumValue(GoogleMapsRouteError.NoResults))
    else -> Result2.Err(Unknown)
}

private fun RouteData.toRoute(): Route {
    // The first leg's departure time is in seconds and is turned into milliseconds. A missing or
    // non-positive time falls back to the current time.
    var time = legs.firstOrNull()?.departureTime?.value?.takeIf { it > 0 }?.times(1000) ?: System.currentTimeMillis()
    val steps = legs.flatMap { it.steps }.map { step ->
        val departure = time
        // Each step departs when the previous one arrives. Starting at 1 000 000 ms, a 120 s step
        // runs from 1 000 000 to 1 120 000, and the next step departs at 1 120 000. A step without
        // a duration takes no time.
        time += (step.duration?.value ?: 0) * 1000L
        step.toRouteStep(departure, time)
    }
    // The route's totals are the sums of the legs' duration and distance values, in the units the
    // API sends.
    return Route(legs.sumOf { it.duration.value }, legs.sumOf { it.distance.value }, steps)
}

/**
 * A missing point becomes latitude 0.0 and longitude 0.0.
 */
private fun GeoPointData?.toMapLatLng() = MapLatLng(this?.latitude ?: 0.0, this?.longitude ?: 0.0)

/**
 * A maneuver not listed here, including an empty one, becomes Direction.Any.
 */
private fun String.toDirection(): Direction = when (this) {
    "turn-slight-left" -> Direction.TurnSlightLeft
    "turn-sharp-left" -> Direction.TurnSharpLeft
    "uturn-left" -> Direction.UTurnLeft
    "turn-left" -> Direction.TurnLeft
    "turn-slight-right" -> Direction.TurnSlightRight
    "turn-sharp-right" -> Direction.TurnSharpRight
    "uturn-right" -> Direction.UTurnRight
    "turn-right" -> Direction.TurnRight
    "straight" -> Direction.Straight
    "ramp-left" -> Direction.RampLeft
    "ramp-right" -> Direction.RampRight
    "merge" -> Direction.Merge
    "fork-left" -> Direction.ForkLeft
    "fork-right" -> Direction.ForkRight
    "roundabout-left" -> Direction.RoundaboutLeft
    "roundabout-right" -> Direction.RoundaboutRight
    else -> Direction.Any
}

/**
 * A colour string that Color.parseColor cannot read gives black instead of throwing.
 */
private fun parseColor(color: String): Int =
    runCatching { android.graphics.Color.parseColor(color) }.getOrDefault(android.graphics.Color.BLACK)

private fun StepData.toRouteStep(departure: Long, arrival: Long): RouteStep {
    // PolyUtil.decode expands the encoded polyline string into the step's list of points.
    val points = PolyUtil.decode(polyline.points).map { MapLatLng(it.latitude, it.longitude) }
    val start = startLocation.toMapLatLng()
    val end = endLocation.toMapLatLng()
    return when (travelMode) {
        "TRANSIT" -> with(transitDetails) {
            // Transit steps take the API's own departure and arrival times, converted from seconds
            // to milliseconds, rather than the running clock, and are given an empty list as the
            // argument after the two colours. Walking steps strip HTML tags from each sub-step's
            // instruction.
            RouteStep.Transit(
                departureTime.value * 1000, arrivalTimeData.value * 1000, start, end, points,
                departureStop.name, arrivalStop.name, line.shortName, headsign, line.vehicle.icon,
                parseColor(line.color), parseColor(line.textColor), emptyList(), numStops,
            )
        }
        "WALKING" -> RouteStep.Walk(
            departure, arrival, start, end, points, distance?.value ?: 0,
            steps.map { WalkSubStep(it.maneuver.toDirection(), it.htmlInstructions.replace(Regex("<[^>]*>"), ""), it.distance.value) },
        )
        else -> RouteStep.Driving(departure, arrival, start, end, points, maneuver.toDirection())
    }
}
