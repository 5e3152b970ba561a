package stopline

import app.transit.RealTime2
import app.transit.StopDetailLineInfo

/**
 * Pairs each line of a stop with its real times, keyed as the server gives them: the line code
 * (the route's short name, which the loader keeps in the line's short name) and the destination (the
 * service's headsign). A line with arrivals becomes RealtimeAndLine with the first two; a line
 * without any, NoCirculationLine.
 */
fun lineStates(
    lines: List<StopDetailLineInfo>,
    realTimes: Map<Pair<String, String>, List<RealTime2>>,
): List<LineState> = lines.map { line ->
    val arrivals = realTimes[line.shortName to line.tripHeadsign].orEmpty().mapNotNull { it.arrivalTime }
    val first = arrivals.firstOrNull()
    if (first == null) {
        LineState.NoCirculationLine(LineState.FullLine(line))
    } else {
        LineState.RealtimeAndLine(
            line = LineState.FullLine(line),
            serverDestination = line.tripHeadsign,
            lineCode = line.shortName,
            firstArrival = first,
            secondArrival = arrivals.getOrNull(1),
        )
    }
}
