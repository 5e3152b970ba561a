/*
 * Builds one stream of arrival data for a stop by joining its detail, its lines, raw real-time
 * arrivals and the day's timetable. The stop flow and the real-time flow are memoized in two
 * mutable fields that invoke clears first, so every call within one invoke gets the same flow
 * object. Lines feed the timetable lookup, and the timetable yields today's services. The services
 * and raw arrivals then produce service-based times. The merged result prefers those times and
 * falls back to raw arrivals while they are null.
 */
package com.ixvolix.transport.domain

import app.realtime.FullRealTime
import app.realtime.FullRealTimeParams
import app.transit.RealTime2
import app.transit.RealTimesParams
import app.transit.Service
import app.transit.StopDetailLineInfo
import app.transit.TimesForStopFromServiceParams
import com.ixvolix.commons.transport.StopId
import com.ixvolix.transport.detail.domain.GetTimetableForStopUseCase
import com.ixvolix.transport.detail.domain.Timetable
import com.ixvolix.transport.detail.domain.TimetableResult
import com.ixvolix.transport.domain.models.Stop
import com.ixvolix.commons.usecase.UseCase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.combineTransform
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import transport.model.LinesByStopParams

class GetFullRealTimeForStopUseCase(
    private val getStopDetailUseCase: UseCase<StopId, Flow<Stop>>,
    private val getLinesByStopUseCase: UseCase<LinesByStopParams, Flow<List<StopDetailLineInfo>>>,
    private val getRealTimesForStopUseCase: UseCase<RealTimesParams, Flow<Map<Pair<String, String>, List<RealTime2>>>>,
    private val getTimetableForStopUseCase: GetTimetableForStopUseCase,
    private val getTimesForStopFromServiceUseCase: UseCase<TimesForStopFromServiceParams, Flow<Map<Pair<String, String>, List<RealTime2>>>>,
) : UseCase<FullRealTimeParams, Flow<Any?>> {

    /**
     * Holds the real-time flow for the current invoke; null means it has not been built yet for
     * these params.
     */
    private var realTimes: Flow<Map<Pair<String, String>, List<RealTime2>>>? = null

    private fun getRealTimes(params: FullRealTimeParams): Flow<Map<Pair<String, String>, List<RealTime2>>> {
        if (realTimes == null) {
            realTimes = getRealTimesForStopUseCase(RealTimesParams(params.stopCode, params.slug, params.stopName))
        }
        // The elvis only satisfies nullability of the mutable property; right after assignment it
        // holds the use case's flow, so in single-threaded use the empty fallback is not reached.
        return realTimes ?: flowOf()
    }

    private var stop: Flow<Stop>? = null

    private fun getStop(params: FullRealTimeParams): Flow<Stop> {
        if (stop == null) {
            stop = getStopDetailUseCase(StopId(params.stopId))
        }
        return stop ?: flowOf()
    }

    /**
     * Each new Stop cancels the lines query for the previous one and starts a new one with its id
     * and name.
     */
    private fun getLineData(stop: Flow<Stop>): Flow<List<StopDetailLineInfo>> =
        stop.flatMapLatest { stop -> getLinesByStopUseCase(LinesByStopParams(stop.id, stop.name)) }

    /**
     * combine waits until stop and lines have each emitted, and each pair yields an inner flow;
     * flatMapLatest drops the older inner flow whenever either input changes.
     */
    private fun getTimetablesForStop(stop: Flow<Stop>, lineData: Flow<List<StopDetailLineInfo>>): Flow<TimetableResult> =
        combine(stop, lineData) { stop, lines -> getTimetableForStopUseCase(stop, lines) }
            .flatMapLatest { timetables -> timetables }

    /**
     * Non-Success results are dropped, so a failed timetable leaves downstream flows without a
     * value instead of raising an error.
     */
    private fun getTimetablesResult(timetables: Flow<TimetableResult>): Flow<Timetable> =
        timetables
            .filterIsInstance<TimetableResult.Success>()
            .map { result -> result.timetable }

    private fun getTodayServices(timetables: Flow<Timetable>): Flow<List<Service>?> =
        timetables.map { timetable -> timetable.todayServices }

    /**
     * onStart seeds a null inner flow, so consumers get null at once instead of waiting for all
     * four inputs; a later non-null service list switches to the service-based times.
     */
    private fun getLinesFromServicesAndRealTimeData(
        realTimes: Flow<Map<Pair<String, String>, List<RealTime2>>>,
        todayServices: Flow<List<Service>?>,
        lineData: Flow<List<StopDetailLineInfo>>,
        stop: Flow<Stop>,
    ): Flow<Map<Pair<String, String>, List<RealTime2>>?> =
        combine(realTimes, todayServices, lineData, stop) { realTimes, services, lines, stop ->
            if (services == null) {
                flowOf(null)
            } else {
                getTimesForStopFromServiceUseCase(TimesForStopFromServiceParams(stop, lines, services, realTimes))
            }
        }
            .onStart { emit(flowOf(null)) }
            .flatMapLatest { times -> times }

    /**
     * Waits for each input to emit once. With times null the result carries real, and with a map
     * it carries that map; distinctUntilChanged skips values equal to the previous one.
     */
    private fun getFullRealTime(
        lineData: Flow<List<StopDetailLineInfo>>,
        realTimes: Flow<Map<Pair<String, String>, List<RealTime2>>>,
        timesFromService: Flow<Map<Pair<String, String>, List<RealTime2>>?>,
    ): Flow<FullRealTime> =
        combineTransform(lineData, realTimes, timesFromService) { lines, real, times ->
            emit(FullRealTime(lines, times ?: real))
        }.distinctUntilChanged()

    override fun invoke(params: FullRealTimeParams) =
        run {
            // Clearing the memos makes this call build its flows from its own params, not from a
            // previous call's stop or stop code.
            realTimes = null
            stop = null

            // 1. Obtener las líneas del stop
            val lineData = getLineData(getStop(params))
            val stopRealTimes = getRealTimes(params)

            // 2. Horarios del stop
            val timetables: Flow<Timetable> = getTimetablesResult(
                getTimetablesForStop(getStop(params), getLineData(getStop(params)))
            )

            // 3. Servicios del día
            val todayServices: Flow<List<Service>?> =
                getTodayServices(timetables)

            // 4. RealTime-from-service  — SOLO cuando todayServices NO es null
            val linesFromServices: Flow<Map<Pair<String, String>, List<RealTime2>>?> =
                getLinesFromServicesAndRealTimeData(
                    getRealTimes(params),
                    todayServices,
                    getLineData(getStop(params)),
                    getStop(params)
                )

            // 5. Merge de todo
            return@run getFullRealTime(lineData, stopRealTimes, linesFromServices)
        }
}
