/*
 * Renders the card where the user confirms or edits a location, built from a focusable title, a
 * body chosen by the current ChoosingLocationState, an info hint and two buttons.
 * ChooseLocationCard reads screenState.state and shows a spinner for Loading, the address with an
 * optional message for Address, or only the message for Error. The same state drives an animated
 * alpha that is passed to CardButtons, so both buttons are faded and disabled until an address is
 * shown. Both callbacks belong to the caller, and the card only forwards clicks to them.
 */
package com.ixvolix.obtatia.screens

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.Image
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.ContentAlpha
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Info
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import button.ButtonStyle
import com.ixvolix.belvotra.R
import com.ixvolix.compose.components.PrimaryButtonWithLabel
import com.ixvolix.obtatia.presentation.ChoosingLocationState
import com.ixvolix.obtatia.presentation.ObtatiaFlowUiState
import com.ixvolix.obtatia.presentation.ObtatiaLocationMessageUi
import app.theme2.ThemeAccessors

@Composable
fun ChooseLocationCard(
    screenState: ObtatiaFlowUiState.ChoosingLocation,
    onSelectLocation: () -> Unit,
    onEditLocation: () -> Unit,
    ) {

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 8.dp, vertical = ThemeAccessors.spacingSmall),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {

            Column(horizontalAlignment = Alignment.CenterHorizontally)
            {
                // The title registers with LocalTitleFocusRequester.current, so whoever supplies
                // that requester can move focus here. focusRequester comes before focusable in the
                // chain so that it is attached to that focus target.
                Text(
                    stringResource(id = R.string.obtatia_choose_location),
                    modifier = Modifier
                        .focusRequester(LocalTitleFocusRequester.current)
                        .focusable(),
                    style = ThemeAccessors.getCurrentTypography().title
                )

                Column(Modifier.padding(vertical = 20.dp)){
                    // Binding the state to a val lets the branches smart-cast to each subtype and
                    // read address and message. Any other state falls to the empty else branch,
                    // which leaves only the 20dp padded column.
                    when(val state = screenState.state) {
                        is ChoosingLocationState.Loading -> Loading()
                        is ChoosingLocationState.Address -> {
                            Address(
                                text = state.address,
                                modifier = Modifier.padding(horizontal = 12.dp)
                            )
                            // The None message is skipped so that no empty tinted box is drawn
                            // under the address.
                            if (state.message != ObtatiaLocationMessageUi.None) {
                                Message(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .padding(top = 16.dp), message = state.message
                                )
                            }
                        }
                        is ChoosingLocationState.Error -> Message(
                            modifier = Modifier.fillMaxWidth(), message = state.message
                        )
                        else -> {}
                    }
                }
            }


            // Buttons stay faded until an address has been resolved
            val contentAlpha by animateFloatAsState(
                if (screenState.state is ChoosingLocationState.Address) 1.0f
                else ContentAlpha.disabled
            )
            // The hint is shown in every state, including Loading and Error.
            Hint(modifier = Modifier.padding(start = 12.dp, end = 12.dp, bottom = ThemeAccessors.spacingSmall))
            // weight carries the animated alpha, not a layout weight. For example, while Loading
            // it holds ContentAlpha.disabled, and it animates to 1.0 once an Address state
            // arrives.
            CardButtons(
                weight = contentAlpha,
                onSelectLocation = onSelectLocation,
                onEditLocation = onEditLocation,
                screenState = screenState,
            )
        }
}

/**
 * Lays out the accept and edit buttons side by side. The buttons share the caller's alpha and an
 * enabled flag taken from the same Address check. The flag flips at once, while the alpha is still
 * animating toward its target.
 */
@Composable
fun CardButtons(
    weight: Float,
    onSelectLocation: () -> Unit,
    onEditLocation: () -> Unit,
    screenState: ObtatiaFlowUiState.ChoosingLocation
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceAround,
        verticalAlignment = Alignment.Top
    ) {
        // Labels are upper-cased with the first locale of the current configuration, so the casing
        // follows that locale's rules rather than the default locale's.
        PrimaryButtonWithLabel(
            label = stringResource(id = R.string.obtatia_accept_button).uppercase(
                LocalConfiguration.current.locales[0]
            ),
            modifier = Modifier.alpha(weight),
            enabled = screenState.state is ChoosingLocationState.Address,
            onClick = onSelectLocation,
        )
        PrimaryButtonWithLabel(
            label = stringResource(id = R.string.obtatia_edit_button).uppercase(
                LocalConfiguration.current.locales[0]
            ),
            buttonStyle = ButtonStyle.Secondary,
            onClick = onEditLocation,
            modifier = Modifier.alpha(weight),
            enabled = screenState.state is ChoosingLocationState.Address,
        )
    }
}

/**
 * Shows an info icon next to the hint text. The icon is decorative (null description), so
 * accessibility only sees the text.
 */
@Composable
fun Hint(modifier: Modifier = Modifier) {
    val description = stringResource(id = R.string.obtatia_choose_location_accessibility_hint)

    Row(modifier = modifier, verticalAlignment = Alignment.CenterVertically) {

        Icon(
            painter = painterResource(id = R.drawable.ic_information),
            contentDescription = null,
            modifier = Modifier
                .width(16.dp)
                .height(20.dp),

            tint = ThemeAccessors.getCurrentThemeColors().secondaryText
        )

        // The visible hint string is replaced for screen readers by the separate accessibility
        // description read above. weight(1f) gives the text the rest of the row, so it wraps
        // beside the fixed 16x20dp icon.
        Text(
            text = stringResource(id = R.string.obtatia_choose_location_hint),
            color = ThemeAccessors.getCurrentThemeColors().secondaryText,
            modifier = Modifier
                .semantics(mergeDescendants = false) {
                    contentDescription = description
                }
                .weight(1f)
                .padding(start = ThemeAccessors.spacingSmall),
            style = ThemeAccessors.getCurrentTypography().body,
        )
    }
}

/**
 * Shows a decorative pin image with the address text, which takes the remaining width and wraps
 * instead of pushing the pin out.
 */
@Composable
fun Address(modifier: Modifier = Modifier, text: String) {
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painter = painterResource(id = R.drawable.ic_pin_address),
            contentDescription = null,
            modifier = Modifier
                .width(16.dp)
                .height(20.dp),
        )
        Text(
            text,
            modifier = Modifier
                .weight(1f)
                .padding(start = 16.dp),
            style = ThemeAccessors.getCurrentTypography().body
        )
    }
}

/**
 * Shows an indeterminate spinner, since loading reports no progress value.
 */
@Composable
fun Loading() {
    CircularProgressIndicator()
}

/**
 * A single color resource from the message tints the icon and the text and, at 10% alpha, the
 * rounded background, so each message type needs only one color.
 */
@Composable
fun Message(
    modifier: Modifier = Modifier,
    message: ObtatiaLocationMessageUi
) {
    val color = colorResource(id = message.colorRes)
    Surface(
        modifier = modifier,
        shape = RoundedCornerShape(4.dp),
        color = color.copy(alpha = 0.1f)
    ) {
        Row(
            Modifier.padding(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                imageVector = Icons.Filled.Info,
                contentDescription = null,
                tint = color
            )

            // weight(1f, false) caps the text at the space left after the icon without stretching
            // it to fill that space.
            Text(
                    text = stringResource(id = message.messageRes),
            modifier = Modifier
            .weight(1f, false)
            .padding(start = 8.dp),
            color = color,
                style = ThemeAccessors.getCurrentTypography().body
            )

        }
    }
}
