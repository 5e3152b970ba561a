/*
 * Produces a flow of LinesTimes for a stop by combining real-time arrivals, today's timetables and
 * whether the stop's slug is among the service slugs fetched for "cat-bus". Each call to invoke
 * writes the stop and server id into two MutableStateFlows that the whole instance shares. The
 * realTimes and timetables StateFlows are derived from those two flows in one CPU scope, so a new
 * call also redirects what earlier collectors receive. Timetables are requested only after the
 * lines for the stop arrive, and those lines are cached per stop and server. The combined result
 * hides any timetable map that was built for a different stop.
 */
package com.ixvolix.transport.domain.realtimes

import app.ui.common.DateProvider
import com.ixvolix.commons.transport.LineId
import com.ixvolix.commons.transport.Slug
import com.ixvolix.core.result.UiApiError
import app.dispatchers.FrontCoroutinesParams
import app.dispatchers.MainDispatcherProvider
import app.transit.RealTime
import app.transit.RealTimesParams
import app.transit.ServicesTimetable
import app.transit.StopDetailLineInfo
import app.transit.Timetable
import app.transit.TimetableParams
import helpers.fetchBySlug
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.stateIn
import transport.model.LinesByStopParams
import results.Result
import stopline.LineTimesForStopParams
import stops.StopData
import usecase.SuspendUseCase
import usecase.UseCase

class GetLinesWithTimeForStopUseCase(
    private val currentTimeGetter: DateProvider,
    frontCoroutinesParams: FrontCoroutinesParams,
    dispatcher: MainDispatcherProvider,
    private val getRealTimesForStopUseCase: UseCase<RealTimesParams, Flow<Map<Pair<String, String>, List<RealTime>>>>,
    private val getTimetableForStopUseCase: SuspendUseCase<TimetableParams, Result<List<Timetable>, UiApiError>>,
    private val getLinesByStopUseCase: UseCase<LinesByStopParams, Flow<List<StopDetailLineInfo>>>,
    getAllServiceSlugsForSlugUseCase: UseCase<Slug, Flow<List<Slug>>>,
) : UseCase<LineTimesForStopParams, Flow<*>> {
    /**
     * Service slugs for "cat-bus", an empty list until loaded; isBus checks membership against it.
     */
    private val allServiceSlugs: StateFlow<List<Slug>>
    private val paramsFlow: MutableStateFlow<StopData?>
    private val slugFlow: MutableStateFlow<String?>
    private val realTimes: StateFlow<Map<Pair<String, String>, List<RealTime>>?>
    /**
     * Pairs the timetable map with the stop it was built for, so invoke can drop a map that
     * belongs to a previous stop.
     */
    private val timetables: StateFlow<Pair<StopData?, Map<Pair<String, String>, ServicesTimetable>?>>

    init {
        // All derived flows share this scope; WhileSubscribed keeps their upstreams running only
        // while something collects them.
        val scope = frontCoroutinesParams.createScope(dispatcher = dispatcher.cpu)
        allServiceSlugs = fetchBySlug(Slug("cat-bus"), getAllServiceSlugsForSlugUseCase)
            .stateIn(scope, SharingStarted.WhileSubscribed(), emptyList())
        paramsFlow = MutableStateFlow(null)
        slugFlow = MutableStateFlow(null)
        realTimes = buildRealTimes(scope)
        timetables = buildLinesAndTimetables(scope)
    }

    private fun buildRealTimes(scope: CoroutineScope): StateFlow<Map<Pair<String, String>, List<RealTime>>?> =
        paramsFlow
            .flatMapLatest { stop ->
                if (stop == null) {
                    // With no stop set, real times become null rather than keeping old values.
                    flowOf(null)
                } else {
                    // flatMapLatest cancels the previous stop's real-time flow as soon as
                    // paramsFlow holds a new stop.
                    getRealTimesForStopUseCase(RealTimesParams(stop.stopId))
                }
            }
            .stateIn(scope, SharingStarted.WhileSubscribed(), null)

    private fun buildLinesAndTimetables(
        scope: CoroutineScope,
    ): StateFlow<Pair<StopData?, Map<Pair<String, String>, ServicesTimetable>?>> {
        // Lines of the last requested stop, kept so they are not fetched again for the same stop and server
        var lastStop: StopData? = null
        var lastServerId: String? = null
        var lastLines: List<StopDetailLineInfo>? = null
        // The combine emits a flow per stop and server pair; the flatMapLatest below collects only
        // the newest, cancelling a pending lines request, which makes onCompletion clear lastStop.
        return combine(
            paramsFlow,
            slugFlow,
        ) { stop, serverId ->
            if (stop == null || serverId == null) {
                // Until both stop and server id are set, the stop is emitted with a null map and
                // nothing is fetched.
                return@combine flowOf(Pair(stop, null))
            }
            // Same stop and server: reuse the cached lines and fetch only the timetables again. The
            // cache holds only lines that arrived for this stop and server.
            if (stop == lastStop && serverId == lastServerId) {
                return@combine flowOf(
                    Pair(stop, fetchTimetables(lastLines, serverId, stop.stopName, stop.stopId)),
                )
            }
            // Recorded when the lines arrive and cleared if the request is cancelled, so only a
            // request that completed is reused by the cached branch above.
            getLinesByStopUseCase(LinesByStopParams(stop.stopId))
                .map { linesByStop ->
                    lastStop = stop
                    lastServerId = serverId
                    lastLines = linesByStop
                    Pair(
                        stop,
                        fetchTimetables(linesByStop, serverId, stop.stopName, stop.stopId),
                    )
                }
                .onCompletion { cause -> if (cause != null) lastStop = null }
        }
            .flatMapLatest { it }
            .stateIn(scope, SharingStarted.WhileSubscribed(), Pair(null, null))
    }

    /**
     * Emits true when the requested slug is in the service slug list; it starts false while the
     * list is empty and emits only when membership changes.
     */
    private fun isBus(params: LineTimesForStopParams): Flow<Boolean> =
        allServiceSlugs.map { params.slug in it }.distinctUntilChanged()

    private suspend fun fetchTimetables(
        linesByStop: List<StopDetailLineInfo>?,
        serverId: String,
        name: String,
        id: String,
    ): Map<Pair<String, String>, ServicesTimetable>? {
        // Without lines there is nothing to ask for, so the timetable request is skipped.
        if (linesByStop == null) return null
        // Asks for timetables of every line at the stop, then flattens route, itinerary and
        // service into a map keyed by route id and trip headsign; a failed result gives null. Two
        // of today's services with the same route and headsign share one key, and associate keeps
        // the later one.
        return when (
            val result = getTimetableForStopUseCase(
                TimetableParams(
                    serverId,
                    id,
                    name,
                    linesByStop.map { LineId(it.serverId) },
                    true,
                ),
            )
        ) {
            is Result.Ok -> result.data
                .flatMap { timetables ->
                    timetables.itinerariesTimetable
                        .flatMap { itinerary ->
                            itinerary.servicesTimetableData.mapNotNull service@{ service ->
                                if (!service.todayService) {
                                    // Services that do not run today are left out of the map.
                                    return@service null
                                }
                                Pair(
                                    timetables.routeId to itinerary.tripsHeadsign,
                                    service,
                                )
                            }
                        }
                }
                .associate { it }

            else -> null
        }
    }

    /**
     * Updates the shared stop and server state first, so realTimes and timetables switch to this
     * stop before the combine is collected.
     */
    override fun invoke(params: LineTimesForStopParams): Flow<*> {
        paramsFlow.value =
            StopData(
                params.stopId,
                params.stopName,
                params.stopCode,
                params.slug,
            )
        // slugFlow holds the server id, not a slug.
        slugFlow.value = params.serverId
        return combine(
            realTimes,
            timetables,
            isBus(params),
        ) { realTimes, timetables, isBus ->
            val (stop, services) = timetables
            // When switching from stop A to stop B, timetables still holds A's pair until B's
            // lines and timetables arrive; the stopId check turns that into null instead of
            // showing A's services. lastUpdateTime is stamped on every emission.
            LinesTimes(
                realTimes = realTimes,
                timetables = services.takeIf { stop?.stopId == params.stopId },
                isBus = isBus,
                lastUpdateTime = currentTimeGetter.nowInstant(),
            )
        }
    }
}
