/*
 * Turns bus timetables into up to two upcoming scheduled departures for each stop-line entry.
 * invoke watches the service slugs resolved for the "cat-bus" slug and skips empty lists. For each
 * new list it fetches timetables and stop info from the repository carried in the params, then
 * wraps the result in TimesForStopFromService. mapLatest cancels a lookup still running when a
 * newer slug list arrives. getRealTimesFromService reads the clock once, so every stop is compared
 * against the same instant.
 */
package com.ixvolix.transport.detail.domain

import com.ixvolix.commons.transport.Slug
import app.transit.RealTime2
import app.transit.ServicesTimetable
import app.transit.StopDetailLineInfo
import app.transit.TimesForStopFromServiceParams
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNot
import kotlinx.coroutines.flow.mapLatest
import app.ui.common.DateProvider
import usecase.UseCase

class GetTimesForStopFromServiceUseCase(
    private val currentTimeGetter: DateProvider,
    private val getAllServiceSlugsForSlugUseCase: UseCase<Slug, Flow<List<Slug>>>
) :
    UseCase<TimesForStopFromServiceParams, Flow<Times>> {

    /**
     * Timetables are matched to stop info by the same Key. A key with no timetable, or with no
     * time after now, still yields one RealTime2 with a null scheduledTime, so every entry of
     * stopsInfo shows up in the result.
     */
    fun getRealTimesFromService(
        servicesTimetable: Map<Key, ServicesTimetable>,
        stopsInfo: Map<Key, StopDetailLineInfo>
    ): ArrayList<RealTime2> {
        val now = currentTimeGetter.now().time
        val tableRows = servicesTimetable

        return stopsInfo
            .map { (stop, line) ->
                tableRows[stop]
                    ?.timetable
                    ?.asSequence()
                    ?.map { it.time.serverDateTimeToUtcPlusOne().toDateAtTime().time }
                    ?.filter {
                        // The comparison is strict, so a departure at exactly the current
                        // millisecond is dropped.
                        it > now
                    } // filter
                    ?.let { realTimes ->
                        realTimes
                            .withIndex()
                            .minByOrNull { it.value - now } // the closest one
                            ?.let {
                                // The index counts positions in the filtered list, so
                                // solutionIndex + 1 is the next future time in timetable order.
                                // For example, at 10:10 with times 10:05, 10:20 and 10:35, the
                                // filtered list is [10:20, 10:35], the index is 0, and both times
                                // are returned.
                                it.index to realTimes.toList()
                            }
                    } // let
                    ?.let { (solutionIndex, realTimes) ->
                        // the closest upcoming time and the one after it
                        listOf(
                            realTimes.getOrNull(solutionIndex)?.let {
                                RealTime2(
                                    tripHeadsign = line.tripHeadsign,
                                    lineCode = line.shortName,
                                    scheduledTime = it,
                                    location = null,
                                    arrivalTime = null
                                )
                            },
                            realTimes.getOrNull(solutionIndex + 1)?.let {
                                // This is null when no later time follows, and filterNotNull then
                                // drops it, so a stop can yield a single entry.
                                RealTime2(
                                    tripHeadsign = line.tripHeadsign,
                                    lineCode = line.shortName,
                                    scheduledTime = it,
                                    location = null,
                                    arrivalTime = null
                                )
                            }
                        )
                    } // let
                    ?.filterNotNull()
                    ?: listOf( // no solution
                        RealTime2(
                            tripHeadsign = line.tripHeadsign,
                            lineCode = line.shortName,
                            scheduledTime = null,
                            location = null,
                            arrivalTime = null
                        )
                    )
            }
            .flatMapTo(arrayListOf()) { it }
    }

    override fun invoke(params: TimesForStopFromServiceParams): Flow<Times> =
        getAllServiceSlugsForSlugUseCase(Slug("cat-bus"))
            .filterNot { it.isEmpty() }
            .mapLatest { serviceSlugs ->
                TimesForStopFromService(
                    getRealTimesFromService(
                        params.repository.getServicesTimetable(serviceSlugs, params.stops),
                        params.repository.getStopsInfo(serviceSlugs)
                    )
                )
            } // invoke
}
