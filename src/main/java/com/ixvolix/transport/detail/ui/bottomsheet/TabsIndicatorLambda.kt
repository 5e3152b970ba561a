/*
 * Draws the tab row's selection indicator in the theme accent colour; a_2.a derives a modifier
 * from the pager state and the tab positions, and c_2.a.b draws with that modifier.
 */
package com.ixvolix.transport.detail.ui.bottomsheet

import androidx.compose.material.TabPosition
import androidx.compose.material.c_2
import androidx.compose.runtime.Composer
import com.google.accompanist.pager.PagerState
import com.google.accompanist.pager.a_2
import kotlin.jvm.internal.Lambda
import app.theme2.ThemeAccessors

internal class TabsIndicatorLambda(private val pagerState: PagerState) :
    Lambda<Unit>(3), (List<TabPosition>, Composer, Int) -> Unit {

    override fun invoke(
        tabPositions: List<TabPosition>,
        composer: Composer,
        changed: Int
    ) {
        val indicatorModifier = a_2.a(pagerState, tabPositions)
        c_2.a.b(
            0f,
            4096,
            2,
            ThemeAccessors.colors(composer).accent,
            composer,
            indicatorModifier
        )
    }

}
