package com.ixvolix.transport.around.domain

import com.ixvolix.commons.transport.LineId
import com.ixvolix.transport.domain.models.Stop
import com.ixvolix.transport.utils.toSearchBounds
import app.map.markers.TransportDataSource
import app.transit.StopDetailLineInfo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import params.AroundSearchParams
import usecase.UseCase2

class GetStopsByAroundLocationUseCase(
    private val transportDataSource: TransportDataSource,
    private val getLineHasAnyAlert: (LineId) -> Flow<Boolean>,
) : UseCase2<AroundSearchParams, Map<Stop, List<StopDetailLineInfo>>> {

    override suspend operator fun invoke(input: AroundSearchParams): Map<Stop, List<StopDetailLineInfo>> {
        val stopDataWithLines: Map<Stop, List<StopDetailLineInfo>> = transportDataSource.getStopsNearLocation(
            position = input.location,
            searchBounds = input.location.toSearchBounds(),
            filters = input.slugs
        )
        // Alerts are looked up one line at a time, each waiting for its flow's first emission; a
        // flow that completes without emitting makes first() throw. The stop order from the data
        // source is kept.
        return stopDataWithLines.map { (stop, lines) ->
            Pair(stop,
                lines.map { lineData ->
                    // Each line is enriched with whether it currently has any alert
                    val hasAlert = getLineHasAnyAlert(LineId(lineData.id)).first()
                    lineData.copy(hasAlert = hasAlert)
                })
        }.toMap()
    }
}
