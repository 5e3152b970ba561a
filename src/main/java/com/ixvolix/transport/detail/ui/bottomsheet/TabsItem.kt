/*
 * Renders the tab row and the tab pages as a single LazyColumn item. Both use one pager state, so
 * the selected tab and the visible page stay in step. The tab row adds its height to itemHeights.
 * The pages receive a bottom padding computed from the window height minus the measured item
 * heights, so they fill the space that is left. Every list and callback passes straight through to
 * StopDetailTabContent.
 */
package com.ixvolix.transport.detail.ui.bottomsheet

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import app.favorites.Favorite
import com.ixvolix.commons.transport.LineId
import com.ixvolix.compose.components.trackHeight
import com.ixvolix.transport.detail.ui.TabData
import com.google.accompanist.pager.rememberPagerState
import app.transit.Service
import app.stop.DetailLine
import app.stop.LineWithRealTime
import app.stop.Stop
import app.ui.common.dpToPx
import app.ui.common.heightOrNull
import linedetail.Selector

/**
 * Tabs item content in LazyColumn.
 * Shows the tab row and the tab pages, sized to the space left below the measured items.
 */
internal class TabsItem(
    private val tabs: List<TabData>,
    private val itemHeights: SnapshotStateList<Int>,
    private val lines: List<LineWithRealTime>,
    private val lines2: List<LineWithRealTime>,
    private val detailLines: List<DetailLine>,
    private val services: List<Service>,
    private val selectors: List<Selector>,
    private val stops: List<Stop>,
    private val title: String,
    private val isDistanceAvailable: Boolean,
    private val isFavoriteVisible: Boolean,
    private val showExtra: Boolean,
    private val onLineFavorite: (LineId, String) -> Unit,
    private val onLineClicked: (LineId) -> Unit,
    private val onStopClicked: (Int) -> Unit,
    private val onStopAccessClicked: (Stop) -> Unit,
    private val onBack: () -> Unit,
    private val onFavoriteClicked: (Favorite) -> Unit
) : @Composable LazyItemScope.() -> Unit {
    
    @Composable
    override fun invoke(scope: LazyItemScope) {
        // One pager state is shared by the row and the content, and it is remembered across
        // recompositions of this item.
        val state = rememberPagerState()
        StopDetailTabRow(
            state,
            tabs,
            Modifier.trackHeight(itemHeights)
        )

        // Both values are read with the current density and are added into the available window
        // height below.
        val topInset = ef.a_2.b0().a(LocalDensity.current)
        val bottomInset = ef.a_2.b0().b(LocalDensity.current)
        val screenHeightDp = LocalConfiguration.current.screenHeightDp
        val resources = LocalContext.current.resources
        // The screen height is converted from dp to pixels, and both values from ef.a_2.b0() are
        // added to it.
        val windowAvailableHeight = screenHeightDp.dpToPx(resources) + topInset + bottomInset
        val measuredHeight = itemHeights.heightOrNull()
        // The result is null while heightOrNull returns null, and the content then gets no
        // computed padding. For example, with a window of 2550 px, a measured height of 600 and a
        // topInset of 100, the padding is 2550 - 600 - 100 = 1850. toInt truncates any fraction of
        // the measured height.
        val calculatedBottomNavPadding = measuredHeight?.let {
            windowAvailableHeight - it.toInt() - topInset
        }
        StopDetailTabContent(
            state,
            calculatedBottomNavPadding,
            tabs,
            lines,
            lines2,
            detailLines,
            services,
            selectors,
            stops,
            title,
            isDistanceAvailable,
            isFavoriteVisible,
            showExtra,
            onLineFavorite,
            onLineClicked,
            onStopClicked,
            onStopAccessClicked,
            onBack,
            onFavoriteClicked
        )
    }
}
