/*
 * Emits every list from the shapes use case for one line detail, suspending until that flow
 * completes.
 */
package com.ixvolix.transport.line.ui

import app.transport.lines.GetShapesParams
import app.transport.lines.LineDetail
import usecase.UseCase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

suspend fun lineDetailFlatMapLatest1(
    getShapes: UseCase<GetShapesParams, Flow<List<Any>>>,
    flow: FlowCollector<List<Any>>,
    loadedWithStops: LineDetail
) {
    // Shape ids follow trip order, one per trip, so repeated ids are passed on unchanged.
    flow.emitAll(getShapes(
        GetShapesParams(
        shapeIds = loadedWithStops.trips.map { it.shapeId },
        slug = loadedWithStops.slug
    )))
}
