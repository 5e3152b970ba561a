package com.ixvolix.widget.stopsservice.domain

import app.realtime.FullRealTimeParams
import app.realtime.FullRealTimeSet
import app.realtime.RealTimeStatus
import app.transit.RealTimesParams
import app.transport2.LinesDataSource
import app.transport2.StopsDataSource
import com.ixvolix.transport.detail.domain.GetRealTimesForStopUseCase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import transport.model.LinesByStopParams
import usecase.UseCase

/**
 * A stop's real times as the widget reads them (FullRealTimeSet, by line code and destination), from the stop
 * screen's real-time use case (GetRealTimesForStopUseCase: the transit API's real times, by stop or by each of the
 * stop's lines, fetched again every 30 s).
 */
class FullRealTimeForStopUseCase(
    private val getRealTimesForStopUseCase: GetRealTimesForStopUseCase,
    private val linesDataSource: LinesDataSource,
    private val stopsDataSource: StopsDataSource,
) : UseCase<FullRealTimeParams, Flow<FullRealTimeSet>> {
    override fun invoke(params: FullRealTimeParams): Flow<FullRealTimeSet> =
        flow { emit(linesDataSource.getLinesByFilter(LinesByStopParams(params.stopId, params.stopName)).first()) }
            .flatMapLatest { lines ->
                // The widget's list blanks the code of a stop that is not a bus stop (it shows none); the API takes the
                // stored stop's code.
                val code = stopsDataSource.getStops(listOf(params.stopId)).first().firstOrNull()?.code ?: params.stopCode.code
                getRealTimesForStopUseCase(
                    RealTimesParams(code, params.slug, params.stopName, lines.map { it.line.serverLineId })
                )
            }
            .map { realTimes ->
                FullRealTimeSet(arrivals = realTimes.mapNotNull { (key, times) ->
                    val first = times.firstOrNull()?.arrivalTime ?: return@mapNotNull null
                    key to RealTimeStatus.Arrival(first, times.getOrNull(1)?.arrivalTime, times.first().location)
                })
            }
}
