/*
 * Returns a flow whose block emits one value: the data source's shape list for the given params.
 */
package com.ixvolix.transport.line.domain

import flows.ColdFlow
import kotlinx.coroutines.flow.Flow
import app.transport.lines.GetShapesParams
import app.transport.lines.ShapeDataSource
import usecase.SuspendUseCase

internal class GetShapesByIdsUseCase(
    private val shapesDataSource: ShapeDataSource,
) : SuspendUseCase<GetShapesParams, Flow<List<Shape>>> {
    override suspend operator fun invoke(params: GetShapesParams): Flow<List<Shape>> {
        return ColdFlow {
            // Params pass through unchanged, and the whole list is emitted as a single value
            // rather than shape by shape.
            emit(
                shapesDataSource.getShapesByIds(
                    params = params,
                )
            )
        }
    }
}
