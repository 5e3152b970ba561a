package com.ixvolix.transport.line.domain

import com.ixvolix.commons.logic.TransportLineType
import com.ixvolix.commons.transport.LineId
import com.ixvolix.commons.transport.StopId
import com.ixvolix.transport.domain.models.Stop
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapLatest
import transport.model.LineWithServices

class GetLineDetailUseCase(
    private val dispatcher: CoroutineDispatcher,
    private val linesDataSource: LinesDataSource,
    private val stopsDataSource: StopsDataSource,
) : (LineId) -> Flow<LineDetail> {

    override fun invoke(lineId: LineId): Flow<LineDetail> {
        return linesDataSource
            .getLine(lineId)
            .flatMapLatest { lineWithStops ->
                stopsDataSource.getStops(lineWithStops.line.stopIds.map { StopId(it) })
                    .map {
                        // Stops are rebuilt rather than passed through only because the code
                        // depends on the line type.
                        val stops = it.map { stop ->
                            Stop(
                                stopId = stop.stopId,
                                serverId = stop.serverId,
                                latitude = stop.latitude,
                                longitude = stop.longitude,
                                slug = stop.slug,
                                name = stop.name,
                                // Bus stops keep their own code, other stops show their server id
                                code = if (lineWithStops.line.type == TransportLineType.Bus) stop.code else stop.serverId,
                                transportStopType = stop.transportStopType,
                                connections = stop.connections,
                                accessible = stop.accessible,
                                stopType = stop.stopType,
                                hasShelter = stop.hasShelter,
                                accesses = stop.accesses,
                                lineSchedules = stop.lineSchedules,
                                isFavorite = stop.isFavorite,
                                isActive = stop.isActive
                            )
                        }

                        // The line travels with its stops so the next step can build the detail
                        // from one consistent pair.
                        lineWithStops to stops
                    }
            }
            .mapLatest { (lineWithServices, stops) ->
                toDetail(lineWithServices, stops)
            }
            .flowOn(dispatcher)
    }

    /**
     * Stops and shapeIds from this use case replace whatever toDetail() sets for them.
     */
    private suspend fun toDetail(lineWithServices: LineWithServices, stops: List<Stop>): LineDetail =
        lineWithServices.toDetail().copy(
            stops = stops,
            shapeIds = lineWithServices.shapeIds.toImmutableList(),
        )
}
