/*
 * Fetches routes from the maps directions API. Each RouteParams field becomes a request argument,
 * and the response goes through wrapDirections. Any exception thrown while fetching is converted
 * by ApiErrorHandling.toApiResult into the same Result2 type rather than reaching the caller.
 */
package com.ixvolix.route.input.data

import com.ixvolix.core.result.ApiErrorHandling
import com.ixvolix.network.models.maps.RouteDirectionsData
import com.ixvolix.route.input.domain.GoogleMapsRouteError
import com.ixvolix.route.input.domain.Route
import api.MapsApi
import perflog.wrapDirections
import api.result.ApiError
import api.result.Result2
import app.route.domain.RouteDataSource
import app.route.domain.RouteParams

/** The point as the directions request names it: "latitude,longitude". */
private val app.route.domain.GeoCoordinates.query get() = "$latitude,$longitude"

class RouteDataSourceImpl(private val api: MapsApi): RouteDataSource {

    override suspend fun getRoutes(params: RouteParams): Result2<List<Route>, ApiError<GoogleMapsRouteError>> {
        return try {
            // The route type is sent as its enum name lowercased, so an entry named Driving would
            // go out as driving.
            val directions = wrapDirections(api.getDirections(params.origin.query, params.destination.query, params.routeType.name.lowercase(), true, params.timeConstraints.departureTime, params.timeConstraints.arrivalTime, params.preferences.transitMode, params.preferences.routingPreference, params.preferences.language))
            directions
        } catch (e: Exception) {
            ApiErrorHandling.toApiResult(e)
        }
    }
}
