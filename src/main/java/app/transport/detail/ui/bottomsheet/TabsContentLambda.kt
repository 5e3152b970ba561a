/*
 * Stores every argument of TabsContent together with two change-flag words, and as a (Composer,
 * Int) -> Unit function calls TabsContent again with those stored values when it is invoked. The
 * caller supplies only the Composer at invoke time; all other inputs, including callbacks and
 * pager state, are fixed when the object is built.
 */
package com.ixvolix.transport.detail.ui.bottomsheet

import androidx.compose.runtime.Composer
import com.ixvolix.commons.transport.LineId
import com.ixvolix.transport.detail.ui.TabData
import com.google.accompanist.pager.PagerState
import notices.ServiceNotice
import routes.RouteInfo
import schedule.Alert
import schedule.ScheduleEntry
import app.stop.StopAccess
import sections.TextSectionKey

/**
 * Each property maps one-to-one to a TabsContent parameter, so adding or reordering a TabsContent
 * parameter needs the same change here.
 */
internal class TabsContentLambda(val pagerState: PagerState, val initialTab: Int?, val tabs: List<TabData>, val arrivals: List<ScheduleEntry>, val departures: List<ScheduleEntry>, val alerts: List<Alert>, val serviceNotices: List<ServiceNotice>, val routeInfos: List<RouteInfo>, val stopItems: List<StopAccess>, val stopName: String, val isLoading: Boolean, val isFavorite: Boolean, val isExpanded: Boolean, val onLineAction: (LineId, String) -> Unit, val onLineSelected: (LineId) -> Unit, val onPageSelected: (Int) -> Unit, val onItemClick: (StopAccess) -> Unit, val onRefresh: () -> Unit, val onAction: (TextSectionKey) -> Unit, val changedBits: Int, val changedBits2: Int) : (Composer, Int) -> Unit {
    // Restarts TabsContent with the captured arguments; the low bit of the changed flags is always forced on.
    override fun invoke(composer: Composer, changed: Int) {
        // For example, a stored changedBits of 4 becomes 5 (4 or 1), while changedBits2 is passed
        // on unchanged.
        TabsContent(pagerState, initialTab, tabs, arrivals, departures, alerts, serviceNotices, routeInfos, stopItems, stopName, isLoading, isFavorite, isExpanded, onLineAction, onLineSelected, onPageSelected, onItemClick, onRefresh, onAction, composer, changedBits or 1, changedBits2)
    }
}
