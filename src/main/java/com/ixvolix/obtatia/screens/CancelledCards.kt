/*
 * Builds the Compose cards shown when a taxi request is cancelled. Every public card passes a
 * title, body, icon and button descriptions to one shared layout, CancelledCardContent. That
 * layout draws a scrollable centred column with an icon, a focusable title, the body text, an
 * optional content slot and one or two buttons. Button labels are held as TextWrapper values and
 * resolved against the current Context resources during composition. Each click goes straight to
 * the caller's callback through the ButtonDelegate action.
 */
package com.ixvolix.obtatia.screens

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import buttonconfig.ButtonIcon
import buttonconfig.ButtonStyle
import app.buttons.ButtonDelegate
import com.ixvolix.belvotra.R
import com.ixvolix.compose.components.ButtonIconPositioning
import com.ixvolix.compose.components.DialogBody
import com.ixvolix.compose.components.DialogTitle
import com.ixvolix.compose.components.PrimaryButtonWithLabel
import com.ixvolix.core.utils.TextWrapper
import com.ixvolix.obtatia.presentation.CloseToStopUiState
import theme.appTypography

/**
 * Shared layout for every card. The whole column scrolls, so long text still fits on small
 * screens. When secondary is null, a single primary button is centred with a minimum width of
 * 144dp; otherwise both buttons fill the width. Extra content goes between the body and the
 * buttons.
 */
@Composable
fun CancelledCardContent(
    @StringRes title: Int,
    @StringRes body: Int,
    @DrawableRes icon: Int,
    primary: ButtonDelegate,
    secondary: ButtonDelegate?,
    content: @Composable (() -> Unit)? = null
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(24.dp)
            .verticalScroll(rememberScrollState()),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // A null contentDescription marks the icon as decorative for accessibility services. The
        // padding comes after size, so it sits inside the 88dp box and the drawing area is 88dp
        // wide by 72dp tall.
        Image(
            painter = painterResource(icon),
            modifier = Modifier
                .size(88.dp)
                .padding(bottom = 16.dp),
            contentDescription = null
        )

        // focusRequester only works on a focusable node, so focusable must stay after it. Without
        // it, a request to move focus to the title through LocalTitleFocusRequester would have
        // nothing to land on.
        DialogTitle(
            text = stringResource(title),
            modifier = Modifier
                .focusRequester(LocalTitleFocusRequester.current)
                .focusable(),
            textAlign = TextAlign.Center
        )

        Spacer(modifier = Modifier.height(12.dp))

        DialogBody(text = stringResource(body), textAlign = TextAlign.Center)

        // A null slot emits nothing, so the buttons follow the body directly.
        content?.invoke()

        Column {
            // The label is resolved during composition from the resources of LocalContext, so
            // resource-based labels follow the current configuration.
            val resolvedPrimary = primary.text.resolve(LocalContext.current.resources)
            PrimaryButtonWithLabel(
                resolvedPrimary,
                modifier = Modifier
                    .padding(top = 24.dp, bottom = 8.dp)
                    .align(Alignment.CenterHorizontally)
                    .widthIn(min = 144.dp)
                    // With a secondary button both buttons take the full width
                    .then(if (secondary != null) Modifier.fillMaxSize() else Modifier),
                onClick = primary.action
            )

            // The second button uses the Secondary style and a trailing external-link icon.
            if (secondary != null) {
                val resolvedSecondary = secondary.text.resolve(LocalContext.current.resources)
                PrimaryButtonWithLabel(
                    resolvedSecondary,
                    modifier = Modifier
                        .padding(vertical = 8.dp)
                        .align(Alignment.CenterHorizontally)
                        .fillMaxSize(),
                    style = ButtonStyle.Secondary,
                    icon = ButtonIcon.FromPainter(
                        painterResource(R.drawable.ic_system_extern),
                        ButtonIconPositioning.Trailing
                    ),
                    onClick = secondary.action
                )
            }
        }
    }
}

@Composable
fun CancelledExcludedZoneCard(onOkClicked: () -> Unit) {
    // A single OK button, with no extra content.
    CancelledCardContent(
        title = R.string.obtatia_excluded_zone,
        body = R.string.obtatia_close_taxi_stop_body,
        icon = R.drawable.ic_excluded_zone,
        primary = ButtonDelegate(
            text = TextWrapper.Resource(R.string.obtatia_ok_button),
            action = onOkClicked),
        secondary = null
    )
}

@Composable
fun CancelledOutOfServiceCurrentlyCard(onOkClicked: () -> Unit) {
    // The same single-button shape, with the currently-unavailable icon.
    CancelledCardContent(
        title = R.string.obtatia_cancelled_bo_title,
        body = R.string.obtatia_cancelled_bo_body,
        icon = R.drawable.ic_currently_unavailable,
        primary = ButtonDelegate(
            text = TextWrapper.Resource(R.string.obtatia_ok_button),
            action = onOkClicked),
        secondary = null
    )
}

@Composable
fun CancelledOutOfServiceAreaCard(onOkClicked: () -> Unit) {
    // Shares its title with the excluded-zone card but uses a different body and icon.
    CancelledCardContent(
        title = R.string.obtatia_excluded_zone,
        body = R.string.obtatia_zone_out_of_amb,
        icon = R.drawable.ic_out_of_zone,
        primary = ButtonDelegate(
            text = TextWrapper.Resource(R.string.obtatia_ok_button),
            action = onOkClicked),
        secondary = null
    )
}

@Composable
fun CancelledCloseToStopCard(
    stopInfo: CloseToStopUiState,
    onSeeStopClicked: () -> Unit,
    onOkClicked: () -> Unit
) {
    // Safe casts let the code read both subtypes without a when expression. A value of any other
    // subtype leaves both null, which gives an OK button and no address block.
    val knownState = stopInfo as? CloseToStopUiState.KnownStop
    val unknownState = stopInfo as? CloseToStopUiState.UnknownStop

    // For example, KnownStop with an address shows "see stop" plus the address. UnknownStop with
    // an address shows OK plus the address. UnknownStop without an address shows only OK.
    val address = knownState?.address ?: unknownState?.address

    val primary = if (knownState != null) {
        ButtonDelegate(
            text = TextWrapper.Resource(R.string.obtatia_see_stop_button),
            action = onSeeStopClicked)
    } else {
        ButtonDelegate(
            text = TextWrapper.Resource(R.string.obtatia_ok_button),
            action = onOkClicked)
    }

    // The lambda is created only when there is an address, so the stop-location heading never
    // appears without an address under it.
    val content: (@Composable () -> Unit)? = if (address != null) {
        {
            Text(
                text = stringResource(R.string.obtatia_taxi_stop_location),
                modifier = Modifier.padding(top = 24.dp),
                fontWeight = FontWeight.Bold,
                style = appTypography().label
            )
            DialogBody(text = address)
        }
    } else null

    CancelledCardContent(
        title = R.string.obtatia_close_taxi_stop_title,
        body = R.string.obtatia_close_taxi_stop_body,
        icon = R.drawable.ic_near_stop,
        primary = primary,
        secondary = null,
        content = content
    )
}

/**
 * Shows no-taxis cards, choosing the title and the secondary callback from noVehicleAdapted.
 */
@Composable
fun CancelledNoTaxisCard(
    noVehicleAdapted: Boolean,
    onCancelClicked: () -> Unit,
    onSeeRadioPmrClicked: () -> Unit,
    onSeeRadioClicked: () -> Unit
) {
    // When noVehicleAdapted is true, the accessible-taxi title is shown and the secondary button
    // calls onSeeRadioPmrClicked. When it is false, the generic title is shown and
    // onSeeRadioClicked is called.
    CancelledCardContent(
        title = if (noVehicleAdapted) R.string.obtatia_no_accessible_taxis_available_title
        else R.string.obtatia_no_taxis_available_title,
        body = R.string.obtatia_no_taxis_available_body,
        icon = R.drawable.ic_nothing_around,
        primary = ButtonDelegate(
            text = TextWrapper.Resource(R.string.obtatia_cancel_button),
            action = onCancelClicked
        ),
        secondary = if (noVehicleAdapted) {
            // Both branches show the same radio-taxi label and differ only in the callback, so the
            // user sees no visible difference.
            ButtonDelegate(
                text = TextWrapper.Resource(R.string.obtatia_search_radiotaxi_button),
                action = onSeeRadioPmrClicked
            )
        } else {
            ButtonDelegate(
                text = TextWrapper.Resource(R.string.obtatia_search_radiotaxi_button),
                action = onSeeRadioClicked
            )
        }
    )
}

@Composable
fun CancelledHighDemandCard(onOkClicked: () -> Unit) {
    // Reuses the currently-unavailable icon with a single OK button.
    CancelledCardContent(
        title = R.string.obtatia_service_not_available_title,
        body = R.string.obtatia_service_not_available_body,
        icon = R.drawable.ic_currently_unavailable,
        primary = ButtonDelegate(
            text = TextWrapper.Resource(R.string.obtatia_ok_button),
            action = onOkClicked),
        secondary = null
    )
}
