/*
 * Composes one page of the stop-detail pager: given a page index, it looks up that page's TabData
 * and calls StopDetailPage with the data lists, switches, callbacks and flags captured at
 * construction. Every page gets the same arrivals, departures, lines, alerts and callbacks, and
 * only the TabData differs. An index past the last entry of tabs throws IndexOutOfBoundsException
 * from tabs[page].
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

internal class TabsContentLambda(
    private val tabs: List<TabData>,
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
) : Lambda<Unit>(3), (Int, Composer, Int) -> Unit {

    override fun invoke(
        page: Int,
        composer: Composer,
        changed: Int
    ) {
        var dirty = changed
        // Bits 1-3 describe page; when they are 0 the caller did not know whether page changed, so
        // the composer is asked and 4 (different) or 2 (same) is recorded.
        if (changed and 0xE == 0) {
            dirty = changed or (if (composer.changed(page)) 4 else 2)
        }
        // When the flags report no change and the composer allows skipping, the body is skipped
        // and the previous page content stays in place.
        if (dirty and 0x5B == 0x12 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // Moves the captured change flags into the slots of the page's parameters
            val shiftedFlags = defaultFlags shl 24
            // Bits 7-27 of defaultFlags move down to bits 1-21, and the masks below together cover
            // 0x3FFFFE, so nothing else survives; likewise shiftedFlags keeps defaultFlags bits
            // 1-6 at bits 25-30, so 0x4 becomes 0x4000000.
            val lowFlags = defaultFlags shr 6
            // changedFlags bits 28-30 land at bits 19-21 of the first flag argument, combined with
            // the fixed bits of 0x1049240.
            StopDetailPage(
                tabs[page],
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
                (changedFlags shr 9 and 0x380000) or 0x1049240 or (shiftedFlags and 0xE000000) or
                    (shiftedFlags and 0x70000000),
                (lowFlags and 0x380) or ((lowFlags and 0xE) or (lowFlags and 0x70)) or (lowFlags and 0x1C00) or
                    (lowFlags and 0xE000) or (lowFlags and 0x70000) or (lowFlags and 0x380000)
            )
        }
    }

}
