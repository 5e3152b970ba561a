/*
 * Holds every argument of one StopDetailPage call and replays that call whenever it is invoked
 * with a Composer, so the page can be composed again later with the same data lists, stop name,
 * switches and callbacks. It serves as a (Composer, Int) -> Unit function, and the flags that
 * reach StopDetailPage are the ones captured at construction.
 */
package com.ixvolix.transport.detail.ui.bottomsheet

import androidx.compose.runtime.Composer
import app.favorites.FavoriteUi
import app.stop.LineWithRealTimeUiModel
import app.stop.StopAccess
import app.stop.StopDetailTimetableLineUiModel
import app.transit.ServicesTimetable
import com.ixvolix.commons.transport.LineId
import com.ixvolix.transport.detail.ui.TabData
import kotlin.jvm.internal.Lambda
import linedetail.ServiceSelectorUi

internal class StopDetailPageLambda(
    private val tabData: TabData,
    private val arrivals: List<LineWithRealTimeUiModel>,
    private val departures: List<LineWithRealTimeUiModel>,
    private val lines: List<StopDetailTimetableLineUiModel>,
    private val alerts: List<ServicesTimetable>,
    private val stopInfos: List<ServiceSelectorUi>,
    private val stopName: String,
    private val nearbyStops: List<StopAccess>,
    private val showHeader: Boolean,
    private val showWalking: Boolean,
    private val isFavorite: Boolean,
    private val onLineAction: (LineId, String) -> Unit,
    private val onLineClick: (LineId) -> Unit,
    private val onTabSelected: (Int) -> Unit,
    private val onNearbyStopClick: (StopAccess) -> Unit,
    private val onRetry: () -> Unit,
    private val onContentUpdate: (FavoriteUi) -> Unit,
    private val changedFlags: Int,
    private val defaultFlags: Int
) : Lambda<Unit>(2), (Composer, Int) -> Unit {

    override fun invoke(
        composer: Composer,
        changed: Int
    ) {
        // Arguments must stay in StopDetailPage's parameter order. Bit 0 of changedFlags is set,
        // which Compose reads as a forced recomposition, so the replayed call does not skip;
        // defaultFlags passes through unchanged.
        StopDetailPage(
            tabData,
            arrivals,
            departures,
            lines,
            alerts,
            stopInfos,
            stopName,
            nearbyStops,
            showHeader,
            showWalking,
            isFavorite,
            onLineAction,
            onLineClick,
            onTabSelected,
            onNearbyStopClick,
            onRetry,
            onContentUpdate,
            composer,
            changedFlags or 0x1,
            defaultFlags
        )
    }
}
