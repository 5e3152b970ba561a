/*
 * Composes the sticky header as a Headline with a stop icon slot and a title slot. Its modifier
 * replaces all child semantics with AccessibleHeaderSemantics, then draws a shadow sized from
 * elevationState, the theme header background and the padding. Once the header is positioned,
 * HeaderOffsetCallback writes its bottom Y into offsetState and reports its height plus
 * extraOffset through onOffset. trackHeight also records its height in list.
 */
package com.ixvolix.transport.detail.ui.bottomsheet

import android.content.res.Resources
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.unit.Dp
import com.ixvolix.compose.components.trackHeight
import com.ixvolix.transport.compose.Headline
import com.ixvolix.transport.detail.ui.StopDetailUiModel
import app.theme2.ThemeAccessors

/**
 * Sticky header item content for stickyHeader in LazyColumn.
 */
internal class StickyHeaderItem(
    private val topPadding: Dp,
    private val offsetState: MutableState<Float>,
    private val onOffset: (Int) -> Unit,
    private val extraOffset: Int,
    position: Int,
    private val list: SnapshotStateList<Int>,
    private val model: StopDetailUiModel,
    private val resources: Resources,
    private val elevationState: State<Dp>,
    private val stopType: Int,
    private val stopIconDescription: String
) : @Composable LazyItemScope.() -> Unit {
    
    @Composable
    override fun invoke(scope: LazyItemScope) {
        // Semantics are cleared first so the whole header is read as one description. Background
        // comes before padding, so the fill also covers the padded area. Reading
        // elevationState.value here recomposes the header whenever the elevation changes.
        val modifier = Modifier
            .clearAndSetSemantics(AccessibleHeaderSemantics(model, resources))
            .shadow(elevationState.value)
            .background(ThemeAccessors.getCurrentThemeColors().headerBackground)
            .padding(
                start = ThemeAccessors.spacingSmall,
                top = topPadding,
                end = ThemeAccessors.spacingSmall
            )
        // Keyed on the three inputs, so the same callback instance survives recomposition and is
        // rebuilt only when one of them changes.
        val positionCallback = remember(offsetState, onOffset, extraOffset) {
            HeaderOffsetCallback(offsetState, onOffset, extraOffset)
        }
        // For example, with a Y of 120 from b_2.A1 and a height of 80 px, offsetState becomes 200
        // and onOffset receives 80 + extraOffset.
        Headline(
            modifier
                .onGloballyPositioned(positionCallback)
                .trackHeight(list),
            StopIconContent(stopType, stopIconDescription),
            HeaderTitleContent(model)
        )
    }
}
