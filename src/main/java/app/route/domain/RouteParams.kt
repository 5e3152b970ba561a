/*
 * Input to a route lookup: endpoints, route type, time constraints and preferences.
 */
package app.route.domain

import com.ixvolix.route.input.domain.RouteType

data class RouteParams(
    val origin: GeoCoordinates,
    val destination: GeoCoordinates,
    val routeType: RouteType,
    val timeConstraints: TimeConstraints,
    val preferences: Preferences
)
