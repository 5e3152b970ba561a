/*
 * Suspending lookup of routes for RouteParams, giving a Route list or a GoogleMapsRouteError
 * ApiError.
 */
package app.route.domain

import api.result.ApiError
import api.result.Result2
import com.ixvolix.route.input.domain.GoogleMapsRouteError
import com.ixvolix.route.input.domain.Route

interface RouteDataSource {
    suspend fun getRoutes(params: RouteParams): Result2<List<Route>, ApiError<GoogleMapsRouteError>>
}
