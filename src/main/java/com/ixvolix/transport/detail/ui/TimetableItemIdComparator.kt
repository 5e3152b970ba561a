/*
 * Identity also uses full equality, the same test as the content comparator.
 */
package com.ixvolix.transport.detail.ui

import com.ixvolix.transport.detail.domain.ServicesTimetable

object TimetableItemIdComparator : (ServicesTimetable, ServicesTimetable) -> Boolean {
    override fun invoke(oldItem: ServicesTimetable, newItem: ServicesTimetable) = oldItem == newItem
}
