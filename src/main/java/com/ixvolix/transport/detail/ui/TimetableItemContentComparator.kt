/*
 * Treats two timetable entries as unchanged only when they are fully equal.
 */
package com.ixvolix.transport.detail.ui

import com.ixvolix.transport.detail.domain.ServicesTimetable

object TimetableItemContentComparator : (ServicesTimetable, ServicesTimetable) -> Boolean {
    override fun invoke(oldItem: ServicesTimetable, newItem: ServicesTimetable) = oldItem == newItem
}
