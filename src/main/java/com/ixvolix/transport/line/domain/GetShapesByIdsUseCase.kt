package com.ixvolix.transport.line.domain

import com.ixvolix.map.wrapper.models.MapLatLng
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import api.result.Result2
import usecase.SuspendUseCase
import app.transport.lines.GetShapesParams
import app.transport.lines.ShapeDataSource

/**
 * Takes a list of shape identifiers and emits a map where keys are shape IDs and values
 * are their corresponding shape points, in the same order as requested.
 */
class GetShapesByIdsUseCase(
    private val shapesDataSource: ShapeDataSource,
) : SuspendUseCase<GetShapesParams, Flow<Map<String, List<MapLatLng>>>> {

    override suspend operator fun invoke(
        params: GetShapesParams,
    ): Flow<Map<String, List<MapLatLng>>> = flow {
        // Shapes are fetched one after another, and a failed fetch is stored as an empty list.
        val points = buildMap {
            for (id in params.shapeIds) {
                val result = shapesDataSource.fetchShapePoints(
                    shapeId = id,
                    slug = params.slug,
                )

                put(
                    id.value,
                    (if (result is Result2.Ok) result.value else null).orEmpty(),
                )
            }
        }

        // Emits once. Empty or failed shapes are dropped instead of failing the whole map, and
        // insertion order is kept.
        emit(
            points.filterValues {
                it.isNotEmpty()
            },
        )
    }
}
