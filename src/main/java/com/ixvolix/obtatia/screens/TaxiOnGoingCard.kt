/*
 * Renders the card shown while a taxi service is in progress, in either the on-the-way or the
 * at-the-meeting-point state. TaxiOnGoingCard stacks a header, the vehicle details from
 * TaxiInfoSection and a cancel button. The header's state-specific strip comes from
 * HeaderSpecificInfo, which picks its colour and content by the concrete state subtype, and
 * TaxiFeature draws each detail row. No state is held here: everything is read from the
 * screenState passed in, and cancel clicks go to the caller's callback.
 */
package com.ixvolix.obtatia.screens

import accessibility.accessibilityAnnouncer
import androidx.annotation.DrawableRes
import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.intl.Locale
import androidx.compose.ui.text.toUpperCase
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.ixvolix.compose.components.PrimaryButtonWithLabel
import com.ixvolix.obtatia.presentation.ObtatiaFlowUiState
import com.ixvolix.obtatia.presentation.ObtatiaFlowUiState.TaxiOnPlace
import com.ixvolix.obtatia.presentation.ObtatiaFlowUiState.TaxiOnWay
import com.ixvolix.obtatia.utils.HeaderBox
import com.ixvolix.obtatia.utils.SelectorPin
import com.ixvolix.obtatia.utils.withHorizontalPadding
import app.ui.button.ButtonContentColor
import theme.AppTheme
import com.ixvolix.belvotra.R

/**
 * Draws one icon-and-text row. The icon has a null content description, so accessibility services
 * read only the text.
 */
@Composable
fun TaxiFeature(@DrawableRes iconRes: Int, text: String) {
    Row(
        modifier = Modifier.withHorizontalPadding().padding(vertical = 4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            painter = painterResource(id = iconRes),
            contentDescription = null,
            modifier = Modifier.size(24.dp)
        )
        Spacer(modifier = Modifier.width(12.dp))
        Text(
            text = text,
            style = AppTheme.typography.body
        )
    }
}
@Composable
fun TaxiInfoSection(screenState: ObtatiaFlowUiState.TaxiOnGoing) {
    // A null taxiInfo removes the whole section, title included, so no empty heading is shown.
    val taxiInfo = screenState.taxiInfo ?: return

    // Merging descendants makes screen readers treat the title and every feature row as one node,
    // read together.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .semantics(mergeDescendants = true) {}
    ) {
        // Upper-casing with the current locale applies that language's case rules instead of a
        // fixed one.
        val title = stringResource(R.string.obtatia_features).toUpperCase(Locale.current)
        Text(
            text = title,
            modifier = Modifier
                .padding(top = 8.dp)
                .withHorizontalPadding()
                .padding(vertical = 4.dp),
            fontSize = 16.sp,
            style = AppTheme.typography.title
        )

        // Each feature row appears only when its value is non-empty, so a blank plate, for
        // example, drops that line without leaving a gap.
        if (taxiInfo.brand.isNotEmpty()) {
            TaxiFeature(R.drawable.ic_logo_carsharing, taxiInfo.brand)
        }
        if (taxiInfo.plate.isNotEmpty()) {
            TaxiFeature(
                R.drawable.ic_car_plate,
                stringResource(R.string.obtatia_license_plate, taxiInfo.plate)
            )
        }
        if (taxiInfo.licenseNumber.isNotEmpty()) {
            TaxiFeature(
                R.drawable.ic_taxi_license,
                stringResource(R.string.obtatia_license_number, taxiInfo.licenseNumber)
            )
        }
    }
}

@Composable
fun TaxiOnGoingCard(
    screenState: ObtatiaFlowUiState.TaxiOnGoing,
    onCancelClicked: () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp)
    ) {
        // The title is chosen by a when with no else, so the compiler requires TaxiOnWay and
        // TaxiOnPlace to cover every TaxiOnGoing; a new subtype would fail to compile here and at
        // the colour choice below. The focusRequester comes before focusable so that it targets
        // this header, which lets code holding LocalTitleFocusRequester move focus to the title.
        HeaderBox(
            when (screenState) {
                is TaxiOnWay -> R.string.obtatia_taxi_on_the_way
                is TaxiOnPlace -> R.string.obtatia_taxi_meeting_point
            },
            screenState,
            { HeaderSpecificInfo(screenState) },
            Modifier.focusRequester(LocalTitleFocusRequester.current).focusable()
        )

        Spacer(modifier = Modifier.height(4.dp))

        TaxiInfoSection(screenState)

        Spacer(modifier = Modifier.height(16.dp))

        // The button only reports the click; whatever cancelling does is left to onCancelClicked.
        PrimaryButtonWithLabel(
            stringResource(R.string.obtatia_cancel_service_title),
            Modifier.align(Alignment.CenterHorizontally),
            contentColor = ButtonContentColor.Secondary,
            onClicked = onCancelClicked
        )
    }
}

@Composable
fun HeaderSpecificInfo(screenState: ObtatiaFlowUiState.TaxiOnGoing) {
    val announcer = accessibilityAnnouncer()
    val targetColor = when (screenState) {
        is TaxiOnPlace -> AppTheme.colors.accent
        is TaxiOnWay -> AppTheme.colors.secondary
    }

    // Because the colour is animated, a change from TaxiOnWay to TaxiOnPlace fades the strip from
    // secondary to accent instead of switching at once.
    val animatedColor by animateColorAsState(targetValue = targetColor)

    Row(
        modifier = Modifier
            .withHorizontalPadding()
            .fillMaxWidth()
            .background(animatedColor, RoundedCornerShape(4.dp))
            .padding(vertical = 4.dp)
    ) {
        // Weighted spacers on both sides center the content
        Spacer(Modifier.weight(1f))
        when (screenState) {
            is TaxiOnWay -> {
                SelectorPin(screenState.minutesToPickup, announcer)
            }
            is TaxiOnPlace -> {
                // The label and the pin align on their text baseline, so the regular label and the
                // bold pin sit on one line even if their heights differ.
                Text(
                    text = stringResource(R.string.obtatia_identification_pin),
                    modifier = Modifier.alignByBaseline(),
                    color = AppTheme.colors.onAccent,
                    style = AppTheme.typography.body
                )
                Text(
                    text = screenState.identifierPin,
                    modifier = Modifier.alignByBaseline(),
                    color = AppTheme.colors.onAccent,
                    fontWeight = FontWeight.Bold,
                    style = AppTheme.typography.body
                )
            }
        }
        // With the same weight as the first spacer, this takes the other half of the spare width,
        // which keeps the content centred.
        Spacer(Modifier.weight(1f))
    }
}
