/*
 * Shows the screen for a selected taxi: a focusable header holding the pickup time on an animated
 * theme-colored band, then a spinning progress indicator with a hint below. The header content is
 * handed to HeaderBox as a composable lambda, and the screen state's minutesToPickup reaches
 * PickUpText through HeaderSpecificInfo. Colors are read from ThemeAccessors on each composition.
 */
package com.ixvolix.obtatia.screens

import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.ixvolix.compose.components.Hint
import com.ixvolix.obtatia.presentation.ObtatiaFlowUiState
import com.ixvolix.obtatia.utils.withHorizontalPadding
import com.ixvolix.obtatia.utils.PickUpText
import com.ixvolix.obtatia.utils.HeaderBox
import com.ixvolix.belvotra.R
import style.pickUpTextStyle
import app.theme2.ThemeAccessors

@Composable
fun TaxiSelectedCard(screenState: ObtatiaFlowUiState.TaxiSelected) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
    ) {
        // The header attaches the focus requester supplied by LocalTitleFocusRequester and adds
        // focusable, so the header can take focus whenever that requester is asked for it.
        HeaderBox(
            R.string.obtatia_taxi_selected_title,
            screenState,
            {
                // animateColorAsState moves smoothly to a new primary color when the theme
                // changes, instead of switching at once.
                val backgroundColor by animateColorAsState(ThemeAccessors.getCurrentThemeColors().primary)
                // The background comes before the vertical padding, so the 4dp padding sits inside
                // the rounded colored band.
                HeaderSpecificInfo(
                    screenState.minutesToPickup,
                    modifier = Modifier
                        .withHorizontalPadding()
                        .fillMaxWidth()
                        .background(backgroundColor, RoundedCornerShape(4.dp))
                        .padding(vertical = 4.dp)
                )
            },
            Modifier
                .focusRequester(LocalTitleFocusRequester.current)
                .focusable()
        )
        Spacer(Modifier.height(4.dp))
        Column(
            modifier = Modifier.fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Given no progress value, this Material indicator spins indefinitely.
            CircularProgressIndicator(
                color = ThemeAccessors.getCurrentThemeColors().primary,
                modifier = Modifier
                    .padding(vertical = ThemeAccessors.spacing)
                    .size(64.dp)
            )
            Hint(stringResource(R.string.obtatia_taxi_selected_hint))
        }
        Spacer(Modifier.height(16.dp))
    }
}

@Composable
fun HeaderSpecificInfo(minutesToPickup: Int?, modifier: Modifier = Modifier) {
    Row(
        modifier = modifier
    ) {
        // The two spacers have equal weight and split the leftover width evenly, so PickUpText is
        // centered: with 200dp left over, each takes 100dp.
        Spacer(Modifier.weight(1f))
        PickUpText(
            minutesToPickup,
            pickUpTextStyle()
        )
        Spacer(Modifier.weight(1f))
    }
}
