package utils

import app.realtime.RealTimeStatus
import app.stops2.TransportItem
import com.ixvolix.commons.transport.formatArrival
import com.ixvolix.commons.transport.formatTimetable
import com.ixvolix.core.utils.TextWrapper
import widgetdata.Stop2

// Joins the widget (U17) to this revision: the helpers StopsServiceViewModelImpl names here.

/** The time formatted with the pattern, in the device's zone. */
fun formatTime(pattern: String, time: Long): String = format.formatTimestamp(pattern, time)

/**
 * A widget stop's rows: one per chosen line and direction, with its next two arrivals from the stop's real times
 * (keyed by line code, which the stored line holds as its short name, and destination), or empty times where there are none.
 */
fun buildRealTimeItems(stop: Stop2, realTimes: Map<Pair<String, String>, RealTimeStatus>?): List<TransportItem> =
    stop.lines.flatMap { (line, directions) ->
        directions.map { (headsign, _) ->
            val status = realTimes?.entries?.firstOrNull { (key, _) ->
                key.second == headsign && key.first in setOf(line.name, line.shortName, line.id)
            }?.value
            val (first, second) = when (status) {
                is RealTimeStatus.Arrival -> status.firstArrival.formatArrival(true) to status.secondArrival.formatArrival(false)
                is RealTimeStatus.Timetable ->
                    formatTimetable(true, status.firstTimetable) to formatTimetable(false, status.secondTimetable)
                else -> TextWrapper.Literal("") to TextWrapper.Literal("")
            }
            TransportItem.LineItem(
                id = "${stop.stop.id}_${line.id}_$headsign".hashCode().toLong(),
                title = TextWrapper.Literal(headsign.orEmpty()),
                subtitle = TextWrapper.Literal(line.name),
                icon = line.icon,
                shortName = line.shortName,
                tripHeadsign = headsign.orEmpty(),
                firstRealtime = first,
                secondRealtime = second,
                isRealTimeArrival = status is RealTimeStatus.Arrival,
                realTimeComparisonValue = (status as? RealTimeStatus.Arrival)?.firstArrival,
            )
        }
    }
