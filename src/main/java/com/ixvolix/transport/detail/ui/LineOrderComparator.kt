/*
 * Orders lines by comparing the stop ids that getStopId reads from each line's display.
 */
package com.ixvolix.transport.detail.ui

import stop.getStopId
import stopline.LineState

class LineOrderComparator :
    Comparator<LineState> {
    override fun compare(
        o1: LineState,
        o2: LineState
    ): Int {
        return compareValues(getStopId(o1.display), getStopId(o2.display))
    }
}
