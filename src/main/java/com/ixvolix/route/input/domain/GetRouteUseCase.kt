/*
 * Fetches routes through the injected RouteDataSource and returns a successful list unchanged. An
 * error is mapped with toSelection, so callers get a Selection of GoogleMapsRouteError rather than
 * the raw ApiError.
 */
package com.ixvolix.route.input.domain

import errormapping.toSelection
import api.result.Result2
import api.result.Selection
import app.route.domain.RouteDataSource
import app.route.domain.RouteParams
import usecase.UseCase2

class GetRouteUseCase(
    private val routeDataSource: RouteDataSource,
) : UseCase2<RouteParams, Result2<List<Route>, Selection<GoogleMapsRouteError>>> {

    override suspend operator fun invoke(params: RouteParams): Result2<List<Route>, Selection<GoogleMapsRouteError>> {
        val res = routeDataSource.getRoutes(params)

        return when (res) {
            is Result2.Ok -> res
            is Result2.Err -> Result2.Err(res.error.toSelection())
        }
    }
}
