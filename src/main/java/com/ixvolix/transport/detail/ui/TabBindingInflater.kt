/*
 * Inflates the binding for a tab page from the layout id that TabLayoutResolver returned. The view
 * is not attached to the parent here; the parent only supplies layout parameters.
 */
package com.ixvolix.transport.detail.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.ixvolix.belvotra.R
import com.ixvolix.transport.databinding.StopDetailAccessTabItemBinding
import com.ixvolix.transport.databinding.StopDetailLinesTabItemBinding
import com.ixvolix.transport.databinding.StopDetailTimetableTabItemBinding

class TabBindingInflater(val layout: StopDetailLayout) : (ViewGroup, Int) -> ViewBinding {
    /**
     * Here the Int parameter hides the layout property. Any id other than the lines or timetable
     * layouts yields an access binding.
     */
    override fun invoke(parent: ViewGroup, layout: Int) = when (layout) {
        R.layout.stop_detail_lines_tab_item -> StopDetailLinesTabItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        R.layout.stop_detail_timetable_tab_item -> StopDetailTimetableTabItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        else -> StopDetailAccessTabItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    }
}
