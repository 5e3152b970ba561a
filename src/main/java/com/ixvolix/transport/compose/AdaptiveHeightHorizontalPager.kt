package com.ixvolix.transport.compose

import androidx.compose.animation.core.animateIntAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.layout.SubcomposeLayout
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.HorizontalPager
import com.google.accompanist.pager.PagerState

/**
 * Pager whose height follows the measured height of the settled page and animates between pages.
 * page is the page count given to HorizontalPager.
 */
@OptIn(ExperimentalPagerApi::class)
@Composable
fun AdaptiveHeightHorizontalPager(
    pagerState: PagerState,
    page: Int,
    heightMapper: (Int) -> Int = { it },
    pageContent: @Composable (Int) -> Unit
) {
    // Stays null until a page has been measured at rest. rememberSaveable keeps the last target
    // across recreation.
    var targetPageHeight by rememberSaveable { mutableStateOf<Int?>(null) }
    val targetHeight = targetPageHeight?.let {
        animateIntAsState(
            targetValue = it,
            label = "IntAnimation"
        )
    }
        ?: object : State<Int> {
            override val value = 0
        }
    SubcomposeLayout { constraints ->
        // Measure the dimensions of the contents of the *current* page
        val measuredPage: Placeable = subcompose(
            "measured"
        ) {
            // Composed only to read its height. This placeable is never placed.
            pageContent(pagerState.currentPage)
        }.first().measure(constraints) // Use the full constraints to measure this

        // Once we are NOT animating from one page to the next (i.e. we have fully moved to a new page)
        // record the height of the *new* current page. This is the target the visible
        // height of the pager is animated to.
        if (pagerState.currentPageOffset == 0f) {
            // Only written at offset 0f, so the target stays fixed during a swipe. Writing it
            // starts the animation toward the new height.
            targetPageHeight = heightMapper(measuredPage.height)
        }

        // Measure the whole pager, wrapped in a container that has the animated target
        // page height. The pager fills the height it is given and is then placed at (0, 0).
        val actualPagerPlaceable = subcompose(
            "actual"
        ) {
            Box(
                modifier = Modifier.height(targetHeight.value.toDp()),
                contentAlignment = Alignment.TopStart
            ) {
                HorizontalPager(
                    state = pagerState,
                    verticalAlignment = Alignment.Top,
                    modifier = Modifier.fillMaxHeight(),
                    count = page,
                    content = { pageIndex -> pageContent(pageIndex) }
                )
            }
        }.first().measure(constraints) // Use the full constraints to measure this

        // Finally, lay out the pager at its animated height
        layout(
            width = actualPagerPlaceable.width,
            height = actualPagerPlaceable.height
        ) {
            actualPagerPlaceable.place(0, 0)
        }
    }
}
