/*
 * Orders pairs of real times and line info by how soon each pair's next service comes.
 */
package app.transit

import app.transport.model.LineInfo
import java.util.Comparator

class NextServiceComparator<T> : Comparator<Pair<List<RealTime2>, LineInfo>> {
    override fun compare(
        o1: Pair<List<RealTime2>, LineInfo>,
        o2: Pair<List<RealTime2>, LineInfo>
    ): Int {
        // Only the first real time of each list counts, so the list is expected to be in time
        // order already.
        val service1 = o1.first.firstOrNull()
        val service2 = o2.first.firstOrNull()

        // Entries without any time sort last
        val timestampSeconds1 = service1?.arrivalTime
        val scheduledTimestamp1 = service1?.scheduledTime
        // Arrival time is multiplied by 1000, e.g. 120 becomes 120000; without one, the scheduled
        // time minus the current millis is used; with neither, or an empty list, the key is
        // Long.MAX_VALUE.
        val timestamp1 = timestampSeconds1?.let { it * 1000 } ?: scheduledTimestamp1?.let { it - System.currentTimeMillis() } ?: Long.MAX_VALUE

        val timestampSeconds2 = service2?.arrivalTime
        val scheduledTimestamp2 = service2?.scheduledTime
        val timestamp2 = timestampSeconds2?.let { it * 1000 } ?: scheduledTimestamp2?.let { it - System.currentTimeMillis() } ?: Long.MAX_VALUE

        return timestamp1.compareTo(timestamp2)
    }
}
