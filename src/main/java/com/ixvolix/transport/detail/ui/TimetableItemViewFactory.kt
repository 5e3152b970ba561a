/*
 * Inflates a timetable row binding for the services list. The view type is ignored, and attaching
 * the row is left to the list.
 */
package com.ixvolix.transport.detail.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import com.ixvolix.transport.databinding.StopDetailTimetableItemBinding

object TimetableItemViewFactory : (ViewGroup, Int) -> StopDetailTimetableItemBinding {
    override fun invoke(parent: ViewGroup, id: Int) =
        StopDetailTimetableItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
}
