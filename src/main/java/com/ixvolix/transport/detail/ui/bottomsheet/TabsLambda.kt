/*
 * Builds one Tab per TabData in list order, marking as selected the tab whose index equals the
 * pager's current page and scrolling the pager to a tab's index when it is tapped. Each label is a
 * string resource chosen by the TabData ordinal, uppercased for the current locale, and coloured
 * accent when selected or inactive otherwise. Selection is read from pagerState on every
 * composition, so the highlight moves only once the pager's current page changes.
 */
package com.ixvolix.transport.detail.ui.bottomsheet

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Tab
import androidx.compose.material.Text
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.intl.Locale
import androidx.compose.ui.text.toUpperCase
import androidx.compose.ui.unit.sp
import com.ixvolix.belvotra.R
import com.ixvolix.transport.detail.ui.TabData
import com.google.accompanist.pager.PagerState
import kotlin.NoWhenBranchMatchedException
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import perflog.b_2
import app.theme2.ThemeAccessors
import w1.n_2

internal class TabsLambda(
    private val tabs: List<TabData>,
    private val pagerState: PagerState,
    private val scope: CoroutineScope
) : Lambda<Unit>(2), (Composer, Int) -> Unit {

    override fun invoke(
        composer: Composer,
        changed: Int
    ) {
        // When the flags report no change and the composer allows skipping, no tabs are emitted
        // again; the tab list is captured rather than passed in, so a different list needs a new
        // TabsLambda.
        if (changed and 0xB == 0x2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            tabs.forEachIndexed { index, tabData ->
                Tab(
                    pagerState.currentPage == index,
                    {
                        // The scroll is a suspend call, so it runs in a coroutine on the captured
                        // scope; each tap launches its own coroutine, and the 0f page offset
                        // targets the start of the page.
                        scope.launch {
                            pagerState.animateScrollToPage(index, 0f)
                        }
                    },
                    null,
                    false,
                    null,
                    0L,
                    0L,
                    b_2.y0(composer, 550266194, { _: ColumnScope, tabComposer: Composer, tabChanged: Int ->
                        if (tabChanged and 0x51 == 16 && tabComposer.skipping) {
                            tabComposer.skipToGroupEnd()
                        } else {
                            // Titles follow ordinal order: 0 lines, 1 schedules, 2 accesses; a
                            // TabData value with ordinal 3 or more and no branch here makes
                            // composing its tab throw NoWhenBranchMatchedException.
                            val titleRes = when (tabData.ordinal) {
                                0 -> R.string.transport_stop_lines_tab_title
                                1 -> R.string.transport_line_detail_tab_schedules
                                2 -> R.string.transport_stop_accesses_tab_title
                                else -> throw NoWhenBranchMatchedException()
                            }
                            val title = b_2.Z1(titleRes, tabComposer)
                            // Uppercasing uses Locale.current, so the label follows the casing
                            // rules of the current locale.
                            val tabName = title.toUpperCase(Locale.current)
                            val textModifier = Modifier.padding(ThemeAccessors.tabPadding)
                            val textStyle = ThemeAccessors.typography(tabComposer).caption
                            // The selected tab is highlighted with the accent color
                            val textColor = if (pagerState.currentPage == index) {
                                // Each colour branch sits in its own replaceable group with a
                                // distinct key, so Compose keeps the two branches' slot data apart
                                // when the selection switches.
                                tabComposer.startReplaceableGroup(-1148279870)
                                val color = ThemeAccessors.colors(tabComposer).accent
                                tabComposer.endReplaceableGroup()
                                color
                            } else {
                                tabComposer.startReplaceableGroup(-1148279793)
                                val color = ThemeAccessors.colors(tabComposer).inactive
                                tabComposer.endReplaceableGroup()
                                color
                            }
                            // The label is drawn at 16 sp in the caption style, inside the padding
                            // from ThemeAccessors.tabPadding.
                            Text(
                                tabName,
                                textModifier,
                                textColor,
                                16.sp,
                                null,
                                n_2.K,
                                null,
                                0L,
                                null,
                                null,
                                0L,
                                2,
                                false,
                                0,
                                null,
                                textStyle,
                                tabComposer,
                                199680,
                                48,
                                30672
                            )
                        }
                    }),
                    composer,
                    12582912,
                    124
                )
            }
        }
    }

}
