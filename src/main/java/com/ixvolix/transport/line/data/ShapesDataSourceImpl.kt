/*
 * Fetches the points of one shape for a slug through the api and turns them into map coordinates
 * ordered by each point's order field. The list comes back inside the Result2 that
 * ApiErrorHandling.safeApiCall builds, with GenericApiError as its error type.
 */
package com.ixvolix.transport.line.data

import api.Api
import com.ixvolix.core.result.ApiErrorHandling
import com.ixvolix.core.result.GenericApiError
import com.ixvolix.map.wrapper.models.MapLatLng
import com.ixvolix.network.initialdata.model.ShapeApiData
import api.result.Result2
import com.ixvolix.commons.transport.Slug
import app.transport.lines.ShapeDataSource
import app.transport.lines.ShapeId

class ShapesDataSourceImpl(
    private val api: Api,
) : ShapeDataSource {

    override suspend fun fetchShapePoints(
        shapeId: ShapeId,
        slug: Slug,
    ): Result2<List<MapLatLng>, GenericApiError> = ApiErrorHandling.safeApiCall {
        // The slug value goes before the shape id. sortedBy is stable, so points that share an
        // order value keep the order the api sent them in.
        api.getShape(slug.value, shapeId.value).toDomain()
    }
}

// Points are put in shape order before being converted to map coordinates
private fun List<ShapeApiData>.toDomain(): List<MapLatLng> =
    asSequence()
        .sortedBy { it.order }
        .map { shapePoint ->
            MapLatLng(
                latitude = shapePoint.latitude,
                longitude = shapePoint.longitude,
            )
        }
        .toList()
