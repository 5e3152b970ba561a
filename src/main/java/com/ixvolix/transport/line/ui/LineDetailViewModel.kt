package com.ixvolix.transport.line.ui

import com.ixvolix.belvotra.R
import com.ixvolix.commons.transport.StopId
import com.ixvolix.commons.transport.formatArrival
import com.ixvolix.commons.transport.formatScheduledTime
import com.ixvolix.commons.transport.formatTimetable
import com.ixvolix.commons.user.favorites.Favorite
import com.ixvolix.core.utils.TextWrapper
import app.favorites.FavoriteUi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import linedetail.RealtimeUi
import linedetail.StopConnection
import app.transport.lines.LineDetail
import app.map2.MapConfiguration
import app.realtime.FullRealTimeSet
import app.realtime.RealTimeStatus

class LineDetailViewModel(
    private val lineDetailFlow: StateFlow<LineDetail?>,
    private val lineName: Flow<String>,
    mapEnabled: Flow<Boolean>,
    private val selectedStopId: StateFlow<StopId?>,
    private val selectedTripIndex: MutableStateFlow<Int?>,
    var selectedHeadsign: String?,
    private val stopConnections: (String) -> Flow<List<StopConnection>>
) {
    /**
     * Emits null until line detail is loaded.
     */
    val favorite = lineDetailFlow.map {
        it?.let {
            FavoriteUi(
                isFavorite = it.isFavorite,
                favorite = Favorite.Line(it.lineId, it.icon, it.shortName, it.name, it.slug)
            )
        }
    }

    /**
     * Emits only once both flows have produced a value.
     */
    val lineDetailInfo = combine(lineDetailFlow, lineName) { lineDetail, selectedRouteId ->
        Pair(lineDetail, selectedRouteId)
    }

    val mapConfiguration = mapEnabled.map {
        MapConfiguration(it)
    }

    /**
     * Waits for the first non-null line detail; the selected stop is read once, at that moment.
     */
    fun computeInitialDestination(scope: CoroutineScope) {
        scope.launch {
            if (selectedHeadsign != null) {
                // An unmatched headsign selects the first trip but keeps the headsign as given.
                lineDetailFlow.filterNotNull().first().trips.indexOfFirst {
                    it.tripHeadsign == selectedHeadsign
                }.run { selectedTripIndex.value = if (this >= 0) this else 0 }
            } else {
                val trips = lineDetailFlow.filterNotNull().map { it.trips }.first()
                trips.indexOfFirst { trip ->
                    trip.stops.any { it.id == selectedStopId.value }
                }.run { selectedTripIndex.value = if (this >= 0) this else 0 }
                // Reads the index just set, so the headsign always belongs to the chosen trip,
                // which is the first trip when no trip serves the selected stop.
                selectedHeadsign = trips[selectedTripIndex.value ?: 0].tripHeadsign
            }
        }
    }

    fun getRealTimeFlow(
        realTimeFlow: Flow<FullRealTimeSet>,
        lineDetail: LineDetail,
        selectedHeadsign: String,
        selectedRouteId: String
    ) = realTimeFlow.map { full ->
        val realTimeStatus = (
                full.notAvailable +
                        (full.timetables +
                                full.arrivals)
                ).firstOrNull {
            // Lists are searched in order notAvailable, timetables, arrivals, so for the same line
            // and headsign a not-available entry wins over a timetable, and a timetable wins over
            // an arrival.
            it.first == (lineDetail.shortName to selectedHeadsign)
        }?.second

        val formattedInfo = when (realTimeStatus) {
            is RealTimeStatus.Arrival -> {
                Pair(
                    realTimeStatus.firstArrival.formatArrival(first = true),
                    realTimeStatus.secondArrival.formatArrival(first = false)
                )
            }

            is RealTimeStatus.Timetable -> {
                Pair(
                    formatTimetable(true, realTimeStatus.firstTimetable),
                    realTimeStatus.secondTimetable.formatScheduledTime()
                )
            }

            is RealTimeStatus.NoService -> {
                // Status-only cases leave the first slot empty and put the message in the second.
                Pair(
                    TextWrapper.Literal(""),
                    TextWrapper.Resource(R.string.commons_marker_detail_real_times_not_available)
                )
            }

            is RealTimeStatus.Cancelled -> {
                Pair(
                    TextWrapper.Literal(""),
                    TextWrapper.Resource(R.string.commons_marker_detail_no_circulation)
                )
            }

            else -> Pair(TextWrapper.Literal(""), TextWrapper.Literal(""))
        }

        RealtimeUi(
            firstTime = formattedInfo.first,
            secondTime = formattedInfo.second,
            isTerminus = full.arrivals.any { it.first == (lineDetail.shortName to selectedHeadsign) },
            location = full.arrivals.firstOrNull {
                it.first == (lineDetail.shortName to selectedHeadsign)
            }?.second?.location,
            headsign = selectedRouteId
        )
    }

    fun getFlowsWithStopConnections(stopId: String) = stopConnections(stopId).map { stopConnection ->
        Pair(StopId(stopId), stopConnection)
    }
}
