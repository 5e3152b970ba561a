package com.ixvolix.transport.detail.domain

import com.ixvolix.commons.transport.Slug
import app.transit.RealTime2
import app.transit.RealTimeComparator
import app.transit.RealTimesParams
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import api.result.Result2
import app.transport.model.TransportNode.Service2

internal class GetRealTimesForStopUseCaseInvoke11(
    private val stops: List<Service2>,
    private val realTimes: List<Service2>,
    private val useCase: GetRealTimesForStopUseCase,
    private val params: RealTimesParams,
) {
    suspend fun collectTo(
        collector: FlowCollector<Map<Pair<String, String>, List<RealTime2>>>,
    ) {
        val stopsIds: List<Slug> = stops.map { Slug(it.slug) }
        // Only the entry whose slug matches the requested stop decides whether fetching happens.
        val realTime: Service2? = realTimes.find { it.slug == params.stopSlug }

        // Without real-time support this loop never exits, so the fetch loop below is never
        // reached.
        if (realTime == null || !realTime.hasRealtime) {
            // no real-time data: emit an empty map every 30 seconds
            while (true) {
                collector.emit(value = emptyMap())
                delay(timeMillis = 30_000L)
            }
        }

        var latestRealTimes: Map<Pair<String, String>, List<RealTime2>>? = null
        // Keeps the last emitted map so an error result re-emits it instead of an empty map.
        val onNewRealTimes: suspend (Map<Pair<String, String>, List<RealTime2>>) -> Unit = { realTimes ->
            latestRealTimes = realTimes
            collector.emit(realTimes)
        }

        while (true) {
            // A slug found among the stops asks for the whole stop; otherwise it is sent as a line
            // slug.
            val result =
                if (Slug(params.stopSlug) in stopsIds) {
                    // Asks for Real Times on an Stop
                    useCase.repository.fetchRealTimes(
                        stopId = params.stopCode,
                    )
                } else {
                    // Asks for Real Times on each line in the Stop; the Ok lists are merged
                    params.lineCodes
                        .map { lineCode ->
                            useCase.repository.fetchRealTimesForLine(
                                lineCode = lineCode,
                                stopCode = params.stopCode,
                            )
                        }.let { results ->
                            results.firstOrNull { it is Result2.Err }
                                ?.takeIf { results.none { it is Result2.Ok } }
                                ?: Result2.Ok(results.flatMap { (it as? Result2.Ok)?.value.orEmpty() })
                        }
                }

            // Keeps the arrivals still ahead, grouped by line code and destination (the headsign).
            val data =
                when (result) {
                    is Result2.Ok ->
                        result.value
                            .asSequence()
                            .filter {
                                // Arrivals more than 30 seconds gone are dropped, as in the local ticks.
                                val threeDigitsAhead = -30L
                                it.arrivalTime?.toLong()?.let { arrivalTime ->
                                    arrivalTime >= threeDigitsAhead
                                } ?: false
                            }.filter {
                                // Entries without an arrival time are dropped; the repository sets
                                // no scheduled time for real times.
                                it.arrivalTime != null
                            }.groupBy { it.lineCode to (it.destination ?: "") }
                            .mapValues { it.value.sortedWith(RealTimeComparator<Any>()) }
                    is Result2.Err -> latestRealTimes ?: emptyMap() // keep last values if error
                }

            onNewRealTimes(data)
            // This loop has no delay, so how often it fetches depends on how long this call
            // suspends.
            useCase.updateRealTimesLocally(data, onNewRealTimes)
        }
    }
}
