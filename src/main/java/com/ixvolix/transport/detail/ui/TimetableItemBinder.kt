/*
 * Binds one services timetable row. The title is shown as it is, and the times are joined with a
 * comma and a space, so "08:00" and "08:30" show as "08:00, 08:30".
 */
package com.ixvolix.transport.detail.ui

import com.ixvolix.transport.databinding.StopDetailTimetableItemBinding
import com.ixvolix.transport.detail.domain.ServicesTimetable

class TimetableItemBinder(val layout: StopDetailLayout) : (ServicesTimetable, StopDetailTimetableItemBinding, Int) -> Unit {
    override fun invoke(model: ServicesTimetable, binding: StopDetailTimetableItemBinding, position: Int) {
        binding.timetableTitle.text = model.title
        binding.timetableText.text = model.times.joinToString()
    }
}
