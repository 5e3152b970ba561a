/*
 * Orders real times by arrival time, falling back to scheduled time.
 */
package app.transit

import java.util.Comparator

class RealTimeComparator<T> : Comparator<RealTime2> {
    override fun compare(o1: RealTime2, o2: RealTime2): Int {
        val time = o1.arrivalTime ?: o1.scheduledTime
        val time2 = o2.arrivalTime ?: o2.scheduledTime
        // compareValues ranks null lowest, so entries with neither time sort first.
        return compareValues(time, time2)
    }
}
