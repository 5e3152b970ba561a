/*
 * Maps each tab to its page layout. The when has no else, so a new TabData case must be added here
 * before the code compiles.
 */
package com.ixvolix.transport.detail.ui

import com.ixvolix.belvotra.R

class TabLayoutResolver(val layout: StopDetailLayout) : (TabData) -> Int {
    override fun invoke(data: TabData) = when (data) {
        TabData.Lines -> R.layout.stop_detail_lines_tab_item
        TabData.Timetable -> R.layout.stop_detail_timetable_tab_item
        TabData.Access -> R.layout.stop_detail_access_tab_item
    }
}
