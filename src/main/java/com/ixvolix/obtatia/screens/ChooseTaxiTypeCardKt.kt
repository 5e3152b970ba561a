/*
 * Renders a card that lets the user pick one taxi type from the list held in the ChoosingTaxiType
 * state and then start a search. ChooseTaxiTypeCard lays out a focusable title, a lazy radio-style
 * list and a search button. Each row is a TaxiTypeItem, which draws a TaxiAvatar beside the title
 * and subtitle strings. Selection is not stored here: a tap only reports the chosen TaxiType
 * through onTaxiTypeSelected, and the highlight follows each item's isSelected flag in the state
 * passed in next. Colour changes animate over the theme's current motion duration.
 */
package com.ixvolix.obtatia.screens

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.ixvolix.belvotra.R
import com.ixvolix.commons.obtatia.TaxiType
import com.ixvolix.compose.components.PrimaryButtonWithLabel
import com.ixvolix.obtatia.presentation.ObtatiaFlowUiState
import com.ixvolix.obtatia.presentation.TaxiTypeUi

import theme.currentColorScheme
import theme.currentMotionDuration
import theme.currentTypography

/**
 * Shared by the clip on each list row and the Surface shape inside TaxiTypeItem, so the press
 * ripple and the drawn outline have the same corners.
 */
private val cornerRadius = 4.dp

@Composable
internal fun ChooseTaxiTypeCard(
    screenState: ObtatiaFlowUiState.ChoosingTaxiType,
    onSearchClicked: () -> Unit,
    onTaxiTypeSelected: (TaxiType) -> Unit
) {
    Column(
        modifier = Modifier.padding(16.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // focusRequester sits before focusable so that requests from LocalTitleFocusRequester
        // reach this text; without focusable the text would have no focus target to receive them.
        Text(
            text = stringResource(R.string.obtatia_select_taxi_type),
            modifier = Modifier
                .padding(bottom = 12.dp)
                .focusRequester(LocalTitleFocusRequester.current)
                .focusable(),
            style = currentTypography.titleMedium
        )
        // selectableGroup makes accessibility services treat the rows as one radio group, matching
        // the Role.RadioButton given to each row.
        LazyColumn(
            modifier = Modifier.selectableGroup()
        ) {
            // Each row's selected flag is read straight from isSelected, and a click passes the
            // underlying TaxiType rather than the UI wrapper. The clip comes before selectable so
            // the ripple stays inside the rounded corners.
            items(screenState.taxiTypes) { taxiType ->
                TaxiTypeItem(
                    taxiType = taxiType,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = 4.dp)
                        .clip(RoundedCornerShape(cornerRadius))
                        .selectable(
                            selected = taxiType.isSelected,
                            role = Role.RadioButton,
                            onClick = { onTaxiTypeSelected(taxiType.taxiTypeDataUi.taxiType) }
                        )
                )
            }
        }
        PrimaryButtonWithLabel(
            text = stringResource(R.string.obtatia_search_taxi_button),
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .padding(top = 12.dp),
            onClick = { onSearchClicked() }
        )
    }
}

/**
 * Draws a 56 dp circular icon. When selected it is filled with primary and tinted onPrimary;
 * otherwise it is transparent and tinted primary. The duration is converted with toInt, which
 * drops any fractional part.
 */
@Composable
private fun TaxiAvatar(
    isSelected: Boolean,
    iconRes: Int,
) {
    val containerColor by animateColorAsState(
        if (isSelected) {
            currentColorScheme.primary
        } else {
            Color.Transparent
        },
        animationSpec = tween(
            durationMillis = currentMotionDuration.duration.toInt()
        )
    )
    val icondColor by animateColorAsState(
        if (isSelected) {
            currentColorScheme.onPrimary
        } else {
            currentColorScheme.primary
        },
        animationSpec = tween(
            durationMillis = currentMotionDuration.duration.toInt()
        )
    )
    // Unlike the fill and tint, the border colour is not animated, so it switches at once while
    // the other colours fade.
    val borderColor = if (isSelected) {
        currentColorScheme.primary
    } else {
        currentColorScheme.outline
    }
    Surface(
        modifier = Modifier.size(56.dp),
        shape = CircleShape,
        color = containerColor,
        border = BorderStroke(1.dp, color = borderColor),
    ) {
        // With no content description, screen readers skip the icon and read the row's text.
        Icon(
            modifier = Modifier.padding(12.dp),
            painter = painterResource(iconRes),
            contentDescription = null,
            tint = icondColor
        )
    }
}

@Composable
private fun TaxiTypeItem(
    taxiType: TaxiTypeUi,
    modifier: Modifier = Modifier
) {
    // The same 10% alpha primary colour moves between the two animations. A selected row gets it
    // as its fill with a transparent border, and an unselected row gets it as its border with a
    // transparent fill.
    val containerColor by animateColorAsState(
        if (taxiType.isSelected) {
            currentColorScheme.primary.copy(alpha = 0.1f)
        } else {
            Color.Transparent
        },
        animationSpec = tween(
            durationMillis = currentMotionDuration.duration.toInt()
        )
    )
    val borderColor by animateColorAsState(
        if (taxiType.isSelected) {
            Color.Transparent
        } else {
            currentColorScheme.primary.copy(alpha = 0.1f)
        },
        animationSpec = tween(
            durationMillis = currentMotionDuration.duration.toInt()
        )
    )
    Surface(
        modifier = modifier,
        shape = RoundedCornerShape(cornerRadius),
        color = containerColor,

        border = BorderStroke(1.dp, borderColor)
    ) {
        Row(
            modifier = Modifier.padding(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            TaxiAvatar(taxiType.isSelected, taxiType.taxiTypeDataUi.iconRes)
            // weight(1f) gives the text column all the width left after the avatar, so long titles
            // wrap instead of pushing the row wider.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .padding(start = 8.dp)
            ) {
                Text(
                    text = stringResource(id = taxiType.taxiTypeDataUi.title),
                    color = currentColorScheme.primary,
                    fontWeight = FontWeight.Bold,
                    style = currentTypography.bodyMedium
                )
                Text(
                    text = stringResource(id = taxiType.taxiTypeDataUi.subtitle),
                    color = currentColorScheme.primary,
                    style = currentTypography.bodyMedium
                )
            }
        }
    }
}
