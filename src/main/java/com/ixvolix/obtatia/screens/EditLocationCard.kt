/*
 * Shows an address-editing card for choosing a location: a single-line text field at the top, an
 * optional hint below it, then either a progress bar with a list of suggestions or an error
 * layout. EditLocationCard keeps the field's TextFieldValue as local state and passes each edit to
 * onEditAddress, while the caller supplies the suggestions, the error and the loading flags.
 * Clicking a nearby suggestion calls the caller's click handler first. Then, through
 * onAddressChanged, it rewrites the field, reopens the keyboard, refocuses the field and announces
 * the hint. Scrolling the list hides the keyboard through the onGoBack callback, and too-far
 * suggestions are listed under a distance header without click handling.
 */
package com.ixvolix.obtatia.screens

import accessibility.rememberAnnouncer
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.NorthWest
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import com.ixvolix.belvotra.R
import com.ixvolix.compose.components.ErrorLayout
import com.ixvolix.compose.components.Hint
import com.ixvolix.compose.components.ListItem
import com.ixvolix.obtatia.domain.ObtatiaLocationSuggestion
import com.ixvolix.obtatia.presentation.ChoosingLocationState
import com.ixvolix.obtatia.presentation.ObtatiaSearchLocationsError
import theme.AppTheme

@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun EditLocationCard(
    modifier: Modifier = Modifier,
    choosingLocationState: ChoosingLocationState.Editing,
    distance: Float,
    nearbySuggestions: List<ObtatiaLocationSuggestion>?,
    tooFarSuggestions: List<ObtatiaLocationSuggestion>?,
    searchError: ObtatiaSearchLocationsError?,
    isSearchLoading: Boolean,
    isSearchEnabled: Boolean,
    showLoading: Boolean,
    onEditAddress: (String) -> Unit,
    onSuggestedLocationClicked: (ObtatiaLocationSuggestion) -> Unit,
    onGoBackEditLocation: () -> Unit,
) {
    // The field starts with the state's address and the cursor at its end, so "Rue 12" gives
    // TextRange(6). Because remember has no keys, later changes to choosingLocationState.address
    // do not reset the field, and only this composable's own lambdas write to it.
    var textFieldContent: TextFieldValue by remember {
        mutableStateOf(
            TextFieldValue(
                choosingLocationState.address,
                TextRange(choosingLocationState.address.length)
            )
        )
    }
    val keyboardController = LocalSoftwareKeyboardController.current
    val focusRequester = remember { FocusRequester() }
    val announcer = rememberAnnouncer()
    // This string is resolved during composition because stringResource is composable and cannot
    // be called inside the onAddressChanged lambda, which runs later from a click.
    val incompleteAddressHint = stringResource(R.string.obtatia_incomplete_address_hint)

    // Focus the address field as soon as the card is shown
    LaunchedEffect(Unit) {
        focusRequester.requestFocus()
    }

    Column(modifier = modifier, horizontalAlignment = Alignment.CenterHorizontally) {
        // Each change updates the local value first, so selection and composition are kept, and
        // then hands only the plain text to the caller.
        TextField(
            value = textFieldContent,
            onValueChange = {
                textFieldContent = it
                onEditAddress(it.text)
            },
            modifier = Modifier
                .focusRequester(focusRequester)
                .fillMaxWidth()
                .padding(AppTheme.defaultPadding),
            placeholder = { Text(stringResource(R.string.obtatia_search_location_address_hint)) },
            leadingIcon = {
                GoBackButton(onClick = onGoBackEditLocation)
            },
            trailingIcon = {
                AnimatedVisibility(
                    visible = textFieldContent.text.isNotEmpty(),
                    enter = fadeIn(),
                    exit = fadeOut()
                ) {
                    ClearTextButton {
                        // Clearing also puts the cursor at 0 and reports the empty string through
                        // onEditAddress, just as deleting every character would.
                        textFieldContent = TextFieldValue("")
                        onEditAddress("")
                    }
                }
            },
            singleLine = true,
            shape = RoundedCornerShape(8.dp),
            colors = TextFieldDefaults.textFieldColors(
                focusedIndicatorColor = Color.Transparent,
                unfocusedIndicatorColor = Color.Transparent
            )
        )

        // This hint shows the same string as incompleteAddressHint, but only while search is
        // enabled and the field has text.
        AnimatedVisibility(visible = isSearchEnabled && textFieldContent.text.isNotEmpty()) {
            Hint(
                text = stringResource(R.string.obtatia_incomplete_address_hint),
                modifier = Modifier,
                iconRes = R.drawable.ic_information
            )
        }

        // The onAddressChanged lambda rewrites the field with the cursor at the end, so "Main St "
        // gives TextRange(8), then shows the keyboard and refocuses so typing can go on. It does
        // not call onEditAddress, so the caller hears of the new text only through
        // onSuggestedLocationClicked.
        CardMainContent(
            error = searchError,
            distance = distance,
            nearbySuggestions = nearbySuggestions,
            tooFarSuggestions = tooFarSuggestions,
            isSearchLoading = isSearchLoading,
            isSearchEnabled = isSearchEnabled,
            showLoading = showLoading,
            onAddressChanged = { address: String ->
                textFieldContent = TextFieldValue(address, TextRange(address.length))
                keyboardController?.show()
                focusRequester.requestFocus()
                announcer.announce(incompleteAddressHint)
            },
            onSuggestionClick = onSuggestedLocationClicked,
            onGoBack = {
                // Hides the keyboard while the suggestions list is scrolled
                keyboardController?.hide()
            }
        )
    }
}

/**
 * A non-null error wins over everything else: no progress bar and no list are drawn, only the
 * error layout.
 */
@Composable
fun CardMainContent(
    modifier: Modifier = Modifier,
    error: ObtatiaSearchLocationsError?,
    distance: Float,
    nearbySuggestions: List<ObtatiaLocationSuggestion>?,
    tooFarSuggestions: List<ObtatiaLocationSuggestion>?,
    isSearchLoading: Boolean,
    isSearchEnabled: Boolean,
    showLoading: Boolean,
    onAddressChanged: (address: String) -> Unit,
    onSuggestionClick: (ObtatiaLocationSuggestion) -> Unit,
    onGoBack: () -> Unit,
) {
    Column(modifier = modifier) {
        if (error == null) {
            // The progress bar fades in and out with isSearchLoading, independently of which list
            // content is shown below it.
            AnimatedVisibility(visible = isSearchLoading) {
                LinearProgressIndicator(
                    Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp)
                )
            }

            // The result area appears only when showLoading is true and at least one list is
            // non-null. For example, nearby = null and tooFar = emptyList() passes this check.
            if (showLoading && !(nearbySuggestions == null && tooFarSuggestions == null)) {
                // The no-results layout needs both lists non-null and empty and search disabled.
                // When one list is null and the other is empty, the code falls through to
                // LocationsList with two empty lists.
                if (nearbySuggestions?.isEmpty() == true && tooFarSuggestions?.isEmpty() == true && !isSearchEnabled) {
                    ErrorLayout(
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(horizontal = 32.dp),
                        iconRes = R.drawable.ic_search_no_results,
                        titleRes = R.string.obtatia_search_locations_no_results_title,
                        descriptionRes = R.string.obtatia_search_locations_no_results_description
                    )
                } else {
                    LocationsList(
                        modifier = Modifier.padding(top = 8.dp),
                        distance = distance,
                        onAddressChanged = onAddressChanged,
                        nearby = nearbySuggestions ?: emptyList(),
                        tooFar = tooFarSuggestions ?: emptyList(),
                        onSuggestionClick = onSuggestionClick,
                        onGoBack = onGoBack
                    )
                }
            }
        } else {
            // The error object supplies its own title and description, while the icon is the same
            // as in the no-results case.
            ErrorLayout(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(horizontal = 32.dp),
                iconRes = R.drawable.ic_search_no_results,
                titleRes = error.titleRes,
                descriptionRes = error.descriptionRes
            )
        }
    }
}

/**
 * The clip comes before clickable, so the ripple is circular. The padding comes after it, so the
 * 8dp around the icon is part of the touch area.
 */
@Composable
fun ClearTextButton(onClick: () -> Unit) {
    Icon(
        painterResource(R.drawable.ic_close_24),
        contentDescription = stringResource(R.string.commons_clear_text_content_description),
        modifier = Modifier
            .clip(CircleShape)
            .clickable(onClick = onClick)
            .padding(8.dp)
    )
}

/**
 * Uses the same modifier order as ClearTextButton, with the icon tinted in the secondary text
 * color.
 */
@Composable
fun GoBackButton(onClick: () -> Unit) {
    Icon(
        painterResource(R.drawable.round_arrow_back_24),
        contentDescription = stringResource(R.string.commons_nav_back_content_description),
        modifier = Modifier
            .clip(CircleShape)
            .clickable(onClick = onClick)
            .padding(8.dp),
        tint = AppTheme.colors.textSecondary
    )
}

@Composable
fun TooFarPlacesListHeader(
    modifier: Modifier = Modifier,
    distance: Float
) {
    // The distance is cut toward zero by toInt, so 499.9f shows as "499".
    val helperText = stringResource(
        R.string.obtatia_location_distance_hint,
        distance.toInt().toString()
    )

    Column(modifier) {
        Text(
            text = stringResource(R.string.obtatia_too_far_places).uppercase(),
            color = AppTheme.colors.textSecondary,
            fontWeight = FontWeight.Medium,
            style = AppTheme.typography.body1
        )
        Hint(
            text = helperText,
            modifier = Modifier
                .padding(top = 16.dp)
                .semantics { contentDescription = helperText },
            iconRes = R.drawable.ic_information
        )
    }
}

@Composable
fun PositionIcon(modifier: Modifier = Modifier) {
    Box(modifier = modifier) {
        // The pin is decorative, with a null contentDescription, and is drawn in a fixed 16 by 20
        // dp area with Fit scaling.
        Image(
            painter = painterResource(R.drawable.ic_pin_address),
            contentDescription = null,
            modifier = Modifier
                .align(Alignment.Center)
                .width(16.dp)
                .height(20.dp),
            contentScale = ContentScale.Fit
        )
    }
}

@Composable
fun LocationsList(
    modifier: Modifier = Modifier,
    distance: Float,
    onAddressChanged: (address: String) -> Unit,
    nearby: List<ObtatiaLocationSuggestion>,
    tooFar: List<ObtatiaLocationSuggestion>,
    onSuggestionClick: (ObtatiaLocationSuggestion) -> Unit,
    onGoBack: () -> Unit,
) {
    val listState = rememberLazyListState()
    // isScrollInProgress is read as state, so starting a scroll recomposes this function and calls
    // onGoBack. It can run on several recompositions during one scroll, so the callback has to
    // tolerate repeated calls.
    if (listState.isScrollInProgress) {
        onGoBack()
    }
    LazyColumn(modifier = modifier, state = listState) {
        // Each nearby item sets this label during its own composition, just before its clickable
        // modifier reads it.
        var clickLabel: String? = null
        items(nearby.size) { index ->
            val suggestion = nearby[index]
            // Partial addresses are announced as filling the text field, and full addresses as
            // selecting this address, so the spoken action matches the trailing arrow shown below.
            clickLabel = if (!suggestion.isFullAddress) {
                stringResource(R.string.obtatia_accessibility_fill_text_field)
            } else {
                stringResource(R.string.obtatia_accessibility_select_this_address)
            }
            ListItem(
                modifier = Modifier
                    .semantics(mergeDescendants = true) {}
                    .clickable(onClickLabel = clickLabel) {
                        // The suggestion is reported first, and then the field is set to the
                        // address plus a space for both kinds of suggestion. For example, "10
                        // Main" becomes "10 Main " with the cursor at 8.
                        onSuggestionClick(suggestion)
                        onAddressChanged(suggestion.address + " ")
                    },
                headline = {
                    Text(
                        suggestion.address,
                        fontWeight = FontWeight.Medium,
                        style = AppTheme.typography.body1
                    )
                },
                supportingText = { Subtitle(suggestion) },
                leading = { PositionIcon() },
                trailing = {
                    if (!suggestion.isFullAddress) {
                        // The arrow appears only on partial addresses and is decorative, since the
                        // click label already describes the action.
                        Icon(
                            Icons.Filled.NorthWest,
                            contentDescription = null,
                            modifier = Modifier.padding(end = AppTheme.defaultPadding),
                            tint = AppTheme.colors.textSecondary
                        )
                    }
                }
            )
        }

        // The header and the too-far rows are added only when that list has entries, so an empty
        // list leaves no header behind.
        if (tooFar.isNotEmpty()) {
            item {
                TooFarPlacesListHeader(
                    modifier = Modifier
                        .semantics(mergeDescendants = true) {}
                        .padding(start = AppTheme.defaultPadding, top = 32.dp),
                    distance = distance
                )
            }

            items(tooFar.size) { index ->
                val suggestion = tooFar[index]
                // Too-far rows have merged semantics but no clickable modifier, a
                // secondary-colored headline and no trailing icon, so they cannot be selected.
                ListItem(
                    modifier = Modifier.semantics(mergeDescendants = true) {},
                    headline = {
                        Text(
                            suggestion.address,
                            color = AppTheme.colors.textSecondary,
                            fontWeight = FontWeight.Medium,
                            style = AppTheme.typography.body1
                        )
                    },
                    supportingText = {
                        Subtitle(suggestion)
                    },
                    leading = { PositionIcon() }
                )
            }
        }
    }
}

@Composable
fun Subtitle(
    suggestion: ObtatiaLocationSuggestion
) {
    // Only full addresses get a subtitle, which shows the suggestion's distance through toString.
    // A partial address gets an empty supporting slot.
    if (suggestion.isFullAddress) {
        Text(
            stringResource(R.string.obtatia_meters_away, suggestion.distance.toString()),
            color = AppTheme.colors.textSecondary,
            style = AppTheme.typography.subtitle1
        )
    }
}
