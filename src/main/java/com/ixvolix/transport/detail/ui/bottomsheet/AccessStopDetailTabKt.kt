/*
 * Compose UI for a stop's access points: AccessStopDetailTab draws one Access row per model in
 * list order, and each row sends its own model back through the click callback. An Access row puts
 * the name beside a locate caption, colours that caption by the model's selected flag and ends
 * with a divider.
 */
package com.ixvolix.transport.detail.ui.bottomsheet

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.res.stringResource
import com.ixvolix.transport.domain.models.StopAccessType
import app.stop.StopAccessUiModel
import app.theme2.ThemeAccessors

@Composable
fun Access(
    modifier: Modifier = Modifier,
    access: StopAccessUiModel
) {
    // The caller's modifier, including click and semantics, applies to the whole row and its
    // divider.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier.padding(ThemeAccessors.spacingSmall),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Weight 1 gives the name all width left over after the caption column, pushing the
            // caption to the end.
            Text(
                modifier = Modifier.weight(1f),
                text = access.name,
                style = ThemeAccessors.currentTypography.h6
            )
            Column(
                horizontalAlignment = Alignment.End
            ) {
                Text(
                    text = stringResource(id = com.ixvolix.belvotra.R.string.transport_marker_detail_access_locate_text),
                    color = when {
                        // Selection is only read here; a selected access shows its caption in the
                        // primary colour.
                        access.isSelected -> ThemeAccessors.currentThemeColors.primary
                        else -> ThemeAccessors.currentThemeColors.onBackground
                    },
                    style = ThemeAccessors.currentTypography.caption,
                )
                AnimatedVisibility(visible = access.type == StopAccessType.Lift) {
                }
            }
        }
        // Drawn under every row, the last one included.
        Divider()
    }
}

@Composable
fun AccessStopDetailTab(
    modifier: Modifier = Modifier,
    accesses: List<StopAccessUiModel>,
    onAccessClicked: (StopAccessUiModel) -> Unit
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // An empty list gives an empty column with no rows and no dividers.
        accesses.forEach { item ->
            Access(
                access = item,
                modifier = Modifier
                    // Each access row is read as a single accessibility node.
                    .semantics(mergeDescendants = true) {
                    }
                    .clickable {
                        // Hands back the same model that was drawn; updating isSelected is left to
                        // the caller.
                        onAccessClicked(
                            item
                        )
                    }
            )
        }
    }
}
