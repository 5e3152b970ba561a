/*
 * Builds the top part and the action bar of a bottom sheet in Compose. HeadlineTitle places an
 * icon slot beside a title slot that takes the remaining width. Toolbar reads an ActionButtons
 * value and picks the favorite icon and its spoken label from isFavoriteSelected. It then draws
 * equal-width ToolbarButton items between two dividers, adding a third Go button only for the
 * AllButtons variant. Each button forwards taps to a callback held by that state, so these
 * composables keep no state of their own.
 */
package com.ixvolix.transport.compose

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme2.ThemeAccessors
import app.ui.ActionButtons
import com.ixvolix.belvotra.R

/**
 * Renders the top of a bottom sheet containing an icon and the title.
 *
 * @param modifier Modifier to apply.
 * @param icon Icon displayed at the start of the headline.
 * @param title Title filling the remaining width of the headline.
 */
@Composable
fun HeadlineTitle(
    modifier: Modifier = Modifier,
    icon: @Composable () -> Unit,
    title: @Composable () -> Unit,
) {
    // Merging descendants makes a screen reader announce the icon and title as one element; the
    // empty block adds no semantics of its own.
    Row(
        modifier = modifier.semantics(mergeDescendants = true) {},
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(
            modifier = Modifier.padding(end = 12.dp),
        ) {
            icon()
        }
        // weight(1f) gives the title all width left after the icon and its 12 dp gap, so a long
        // title cannot push the icon out of the row.
        Box(
            modifier = Modifier.weight(1f),
        ) {
            title()
        }
    }
}

/**
 * Renders a bottom sheet toolbar with different buttons.
 *
 * @param modifier Modifier to apply.
 * @param toolbarState [ActionButtons] describing the toolbar to display.
 */
@Composable
internal fun Toolbar(
    modifier: Modifier = Modifier,
    toolbarState: ActionButtons,
) {
    // The label names the action a tap will perform: a selected favorite is read as remove, an
    // unselected one as add.
    val addToFavoritesContentDescription =
        if (toolbarState.isFavoriteSelected) {
            stringResource(R.string.commons_remove_from_favorites_button_action_description)
        } else {
            stringResource(R.string.commons_add_to_favorites_button_action_description)
        }
    val addToFavoritesIcon =
        if (toolbarState.isFavoriteSelected) {
            R.drawable.ic_fav_full
        } else {
            R.drawable.ic_fav_outline
        }
    Column(modifier = modifier) {
        Divider()
        // Every button gets weight(1f), so two buttons split the row in halves and three split it
        // in thirds.
        Row {
            // Report button
            ToolbarButton(
                modifier = Modifier.weight(1f),
                icon = R.drawable.ic_report,
                text = R.string.transport_sheet_toolbar_report,
                onClick = toolbarState.onReportButtonClicked,
            )
            // Favorite button
            ToolbarButton(
                modifier =
                    Modifier
                        .weight(1f)
                        .semantics { contentDescription = addToFavoritesContentDescription },
                icon = addToFavoritesIcon,
                text = R.string.transport_sheet_toolbar_favourite,
                onClick = toolbarState.onFavoriteButtonClicked,
            )
            // Go button, only for `AllButtons` state.
            if (toolbarState is ActionButtons.AllButtons) {
                // The is check smart-casts toolbarState, which is what makes onGoButtonClicked
                // reachable here.
                ToolbarButton(
                    modifier = Modifier.weight(1f),
                    icon = R.drawable.ic_go_to,
                    text = R.string.commons_go_text,
                    onClick = toolbarState.onGoButtonClicked,
                )
            }
        }
        Divider()
    }
}

/**
 * Stacks an icon over a label inside one clickable area. The icon has no content description
 * because the label, or a description from the caller's modifier, names the button. Padding is
 * applied after clickable, so the 8 and 12 dp margins are part of the touch area.
 */
@Composable
fun ToolbarButton(
    modifier: Modifier = Modifier,
    @DrawableRes icon: Int,
    @StringRes text: Int,
    onClick: () -> Unit,
) {
    Column(
        modifier =
            modifier
                .clickable(role = Role.Button, onClick = onClick)
                .padding(vertical = 8.dp, horizontal = 12.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Icon(
            painter = painterResource(id = icon),
            contentDescription = null,
            tint = ThemeAccessors.currentThemeColors.toolbarButtonContent,
        )
        // The explicit fontSize and fontWeight override the matching values from the theme's
        // button style.
        Text(
            text = stringResource(text),
            color = ThemeAccessors.currentThemeColors.toolbarButtonContent,
            fontSize = 16.sp,
            fontWeight = FontWeight.Medium,
            style = ThemeAccessors.currentTypography.button,
        )
    }
}
