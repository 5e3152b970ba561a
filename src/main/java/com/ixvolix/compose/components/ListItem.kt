/*
 * Lays out a list row with leading content, a weighted column with the overline above the
 * headline, and trailing content, followed by a divider aligned with the text. The leading slot
 * records its measured size into remembered state whenever it is positioned. The divider reads
 * that state, so its inset follows the leading content's real width after layout.
 */
package com.ixvolix.compose.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import app.theme2.ThemeAccessors.spacingSmall

@Composable
fun ListItem(
    modifier: Modifier = Modifier,
    overlineContent: @Composable () -> Unit = {},
    headlineContent: @Composable () -> Unit = {},
    leadingContent: @Composable () -> Unit = {},
    trailingContent: @Composable () -> Unit = {},
) {
    // The width starts at zero, so until the leading box is first positioned the divider inset is
    // only the two paddings. For example, with 16dp spacingSmall the inset is 32dp, and a
    // recomposition then widens it.
    val leadingWidth = remember { mutableStateOf(IntSize.Zero) }

    Column(modifier = modifier) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier.padding(start = spacingSmall, top = 8.dp)
        ) {
            // The reported size is in pixels, so the divider converts it to dp before using it.
            Box(modifier = Modifier.onGloballyPositioned {
                leadingWidth.value = it.size
            }) { leadingContent() }
            Column(
                modifier = Modifier
                    .padding(horizontal = spacingSmall)
                    .weight(1f)
            ) {
                overlineContent()
                headlineContent()
            }
            trailingContent()
        }
        // Density is read here so the stored pixel width can be turned into dp for the divider
        // padding.
        val density = LocalDensity.current
        // The start inset is the leading width plus the row's start padding plus the text column's
        // start padding, so the divider lines up with the text. Example: a 40dp leading box with
        // 16dp spacingSmall gives a 72dp inset.
        Divider(
            modifier = Modifier.padding(
                start = with(density) { leadingWidth.value.width.toDp() } + spacingSmall + spacingSmall,
                top = 8.dp
            )
        )
    }
}
