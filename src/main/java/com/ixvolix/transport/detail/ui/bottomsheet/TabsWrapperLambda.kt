/*
 * Replays a Tabs call with the captured pager state, tab list, modifier and flags whenever it is
 * invoked with a Composer, setting bit 0 of the flags so Compose treats the restarted call as
 * forced rather than skippable.
 */
package com.ixvolix.transport.detail.ui.bottomsheet

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import com.ixvolix.transport.detail.ui.TabData
import com.google.accompanist.pager.PagerState
import kotlin.jvm.internal.Lambda

internal class TabsWrapperLambda(
    private val pagerState: PagerState,
    private val tabs: List<TabData>,
    private val modifier: Modifier,
    private val changedFlags: Int
) : Lambda<Unit>(2), (Composer, Int) -> Unit {

    override fun invoke(
        composer: Composer,
        changed: Int
    ) {
        Tabs(
            pagerState,
            tabs,
            modifier,
            composer,
            changedFlags or 0x1
        )
    }
}
