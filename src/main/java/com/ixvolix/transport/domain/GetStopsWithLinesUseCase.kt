/*
 * Turns a list of stop ids into a stream of stops, each paired with a sorted map from its lines to
 * the directions served at that stop. The stops query drives the whole result. Each new stop list
 * restarts the per-stop line lookup, and the map is then rebuilt from that lookup.
 */
package com.ixvolix.transport.domain

import app.transport.model.LineBasicInfo
import app.transport.model.StopBasicInfo
import app.transport2.LinesDataSource
import app.transport2.StopsDataSource
import com.ixvolix.commons.usecase.UseCase
import com.ixvolix.commons.transport.StopId as Stop
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.mapLatest
import mappers.lineIcon
import sorting.lineBasicInfoComparator
import transport.model.LineWithServices
import transport.model.LinesByStopParams

class GetStopsWithLinesUseCase(
    private val stopsDataSource: StopsDataSource,
    private val linesDataSource: LinesDataSource,
) : UseCase<List<Stop>, Flow<Map<StopBasicInfo, Map<LineBasicInfo, List<Pair<String?, Int?>>>>>> {

    /**
     * mapLatest cancels unfinished lookups when a new stop list arrives. For each stop, first()
     * takes only the first emitted line list, so later line updates appear only when the stops
     * flow emits again. Directions are the (headsign, directionId) pairs of services whose stopIds
     * contain the stop; for example, two matching services give two pairs. Lines that the
     * comparator ranks as equal keep only one entry in the sorted map.
     */
    override fun invoke(params: List<Stop>): Flow<Map<StopBasicInfo, Map<LineBasicInfo, List<Pair<String?, Int?>>>>> =
        stopsDataSource
            .getStops(params)
            .mapLatest { stops ->
                stops.associateWith { stop ->
                    linesDataSource.getLinesByFilter(LinesByStopParams(Stop(stop.stopId), stop.name)).first()
                }
            }
            .mapLatest { linesByStop ->
                linesByStop.entries.associate { (stop, lines) ->
                    StopBasicInfo(stop.stopId, stop.code, stop.name, stop.slug) to lines.map { line ->
                        LineBasicInfo(
                            id = line.line.lineId,
                            name = line.line.name,
                            icon = line.line.lineIcon(),
                            shortName = line.line.shortName,
                            slug = line.line.slug,
                        ) to line.getStopDirections(stop.stopId)
                    }.toMap().toSortedMap(lineBasicInfoComparator)
                }
            }
}

// Direcciones (destino, sentido) de los servicios de la línea que pasan por el stop
private fun LineWithServices.getStopDirections(stopId: String): List<Pair<String?, Int?>> =
    services.asSequence()
        .filter { lineService -> lineService.stopIds.contains(stopId) }
        .map { lineService -> Pair(lineService.tripHeadsign, lineService.directionId) }
        .toList()
