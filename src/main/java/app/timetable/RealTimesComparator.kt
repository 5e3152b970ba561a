/*
 * Sorts real-time entries by ascending arrival time, using compareValues on arrivalTime.
 */
package app.timetable

import com.ixvolix.network.models.RealTimesData
import java.util.Comparator

class RealTimesComparator<T> : Comparator<RealTimesData> {

    override fun compare(first: RealTimesData, second: RealTimesData): Int {
        return compareValues(first.arrivalTime, second.arrivalTime)
    }

}
