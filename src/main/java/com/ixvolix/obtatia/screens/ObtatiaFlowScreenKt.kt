/*
 * Builds the taxi-request flow screen in Compose as one Box that stacks a map, an optional pick-up
 * pin, a close button, a bottom card and a dialog layer. ObtatiaFlowScreen collects the view
 * model's state and hands plain values and callbacks to ObtatiaFlowContent, so the layout below it
 * never touches the view model. The card reports its measured height into remembered state, and
 * that height offsets the map padding and places the pin above the card. CardContent and
 * DialogContent each pick one composable per state or popup, and user actions travel back up as
 * callbacks that end in view model methods.
 */
package com.ixvolix.obtatia.screens

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.animateDp
import androidx.compose.animation.core.updateTransition
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.FloatingActionButton
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import com.ixvolix.obtatia.presentation.screenEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.unit.dp
import com.ixvolix.belvotra.R
import com.ixvolix.commons.location.Location
import com.ixvolix.commons.obtatia.TaxiType
import com.ixvolix.compose.components.MyDialog
import com.ixvolix.obtatia.dialogs.CancelServiceDialog
import com.ixvolix.obtatia.dialogs.GenericDialog
import com.ixvolix.obtatia.dialogs.LoadingDialog
import com.ixvolix.obtatia.dialogs.NewConditionsDialog
import com.ixvolix.obtatia.dialogs.ServiceCancelledDialog
import com.ixvolix.obtatia.dialogs.ServiceCancelledPenaltyDialog
import com.ixvolix.obtatia.dialogs.SystemBlockedDialog
import com.ixvolix.obtatia.dialogs.UserBlockedDialog
import com.ixvolix.obtatia.dialogs.WelcomeNewUserDialog
import com.ixvolix.obtatia.domain.ObtatiaLocationSuggestion
import com.ixvolix.obtatia.presentation.ChoosingLocationState
import com.ixvolix.obtatia.presentation.ObtatiaFlowDialogResult
import com.ixvolix.obtatia.presentation.ObtatiaFlowScreenType
import com.ixvolix.obtatia.presentation.ObtatiaFlowUiState
import com.ixvolix.obtatia.presentation.ObtatiaFlowViewModel
import com.ixvolix.obtatia.presentation.ObtatiaLocationMessageUi
import com.ixvolix.obtatia.presentation.ObtatiaSearchLocationsError
import com.ixvolix.obtatia.presentation.ObtatiaServicePopup
import com.google.maps.android.compose.MapProperties
import com.google.maps.android.compose.MapType
import com.google.maps.android.compose.MapUiSettings

/**
 * Map layer settings that turn on 3D buildings and the device's my-location dot; as a top-level
 * value it is built once and shared by whatever reads it.
 */
val MapDefaults = MapProperties(
    isBuildingEnabled = true,
    isMyLocationEnabled = true,
)

/**
 * Turns off every built-in map control listed here: compass, indoor level picker, toolbar,
 * my-location button and zoom buttons.
 */
val MapUiDefaults = MapUiSettings(
    compassEnabled = false,
    indoorLevelPickerEnabled = false,
    mapToolbarEnabled = false,
    myLocationButtonEnabled = false,
    zoomControlsEnabled = false,
)

/**
 * Bridges the view model to the stateless content. Each collected flow becomes Compose State, so a
 * new emission recomposes only the code that reads that value. The caller's currentLocation goes
 * to the map as its location, while the view model's observed location is passed as its
 * currentLocation.
 */
@Composable
fun ObtatiaFlowScreen(
    viewModel: ObtatiaFlowViewModel,
    currentLocation: Location?,
) {
    // Collect all data from viewModel
    val screenState = viewModel.screenState.collectAsState()
    // A null popup hides the dialog layer, because ObtatiaFlowDialog shows it only when popup is
    // non-null.
    val servicePopup = viewModel.servicePopup.collectAsState()

    val currentLocationViewModel = viewModel.observeLocation().collectAsState()
    // The radius is converted with toFloat at the call below, because the content and the map take
    // a Float.
    val allowedRadiusInMeters = viewModel.allowedRadiusInMeters.collectAsState()
    val mapType = viewModel.mapType.collectAsState()

    // Nearby results become the main suggestion list and distant ones become the recent list, both
    // handed to the edit card.
    val suggestedLocations = viewModel.nearbyAndFullSuggestedLocations.collectAsState()
    val recentSuggestedLocations = viewModel.distantAndFullSuggestedLocations.collectAsState()
    val searchedLocationsError = viewModel.searchedLocationsError.collectAsState()
    val searchingSuggestedLocations = viewModel.isSearchingSuggestedLocations.collectAsState()

    // isIncompleteAddressState is passed on as isEnabled and searchingSuggestedLocations as
    // isVisible; the card only sees the new names, so keep this pairing in mind when changing
    // either side.
    val isIncompleteAddressState = viewModel.isIncompleteAddressState.collectAsState()
    val suggestedLocationsVisible = viewModel.searchingSuggestedLocations.collectAsState()
    // Each new state may start or stop following the taxi's position (ScreenEffect.kt).
    LaunchedEffect(screenState.value) { viewModel.screenEffect(screenState.value) }

    // Every lambda forwards straight to one view model method, except onEditAddress, which writes
    // the typed text into searchEditText directly.
    ObtatiaFlowContent(
        screenState = screenState.value,
        suggestions = suggestedLocations.value,
        recentSuggestions = recentSuggestedLocations.value,
        searchError = searchedLocationsError.value,
        isSearching = searchingSuggestedLocations.value,
        isEnabled = isIncompleteAddressState.value,
        isVisible = suggestedLocationsVisible.value,
        currentLocation = currentLocation,
        location = currentLocationViewModel.value,
        allowedRadius = allowedRadiusInMeters.value.toFloat(),
        mapType = mapType.value,
        popup = servicePopup.value,
        onMapUserGestureStarted = { location ->
            viewModel.onMapUserGestureStarted(location)
        },
        onMapUserGestureEnded = { location ->
            viewModel.onMapUserGestureEnded(location)
        },
        onCameraMoved = { location ->
            viewModel.onCameraMoved(location)
        },
        onSelectLocation = {
            viewModel.onSelectLocation()
        },
        onEditLocation = {
            viewModel.onEditLocation()
        },
        onSuggestedLocationClicked = { suggestedAddress ->
            viewModel.onSuggestedLocationClicked(suggestedAddress)
        },
        onGoBackEditLocation = {
            viewModel.onGoBackEditLocation()
        },
        onEditAddress = { address ->
            viewModel.searchEditText.value = address
        },
        onPopupResult = { result ->
            viewModel.onDialogResult(result)
        },
        onSearchClicked = {
            viewModel.onSearchTaxiClicked()
        },
        onTaxiTypeSelected = { taxiType ->
            viewModel.onTaxiTypeClicked(taxiType)
        },
        onCloseObtatiaFlow = {
            viewModel.onCloseObtatiaFlow()
        },
        onCancelServiceClicked = {
            viewModel.onCancelServiceClicked()
        },
        onObtatiaDoneClicked = {
            viewModel.onObtatiaDoneClicked()
        },
        onSeeRadioClicked = {
            viewModel.onSeeRadioClicked()
        },
        onSeeRadioPmrClicked = {
            viewModel.onSeeRadioPmrClicked()
        },
        onSeeStopClicked = {
            viewModel.onSeeStopClicked()
        },
    )
}

/**
 * Stateless layout of the flow: every value and callback arrives as a parameter, and it keeps only
 * two pieces of local state, the card height and the focus requester. Layers are added in the
 * order map, pin, close button, card, so in the Box each later one draws above the earlier ones.
 */
@OptIn(ExperimentalAnimationApi::class)
@Composable
fun ObtatiaFlowContent(
    screenState: ObtatiaFlowUiState,
    suggestions: List<ObtatiaLocationSuggestion>?,
    recentSuggestions: List<ObtatiaLocationSuggestion>?,
    searchError: ObtatiaSearchLocationsError?,
    isSearching: Boolean,
    isEnabled: Boolean,
    isVisible: Boolean,
    currentLocation: Location?,
    location: Location?,
    mapType: MapType,
    allowedRadius: Float,
    popup: ObtatiaServicePopup?,
    onMapUserGestureStarted: (Location) -> Unit,
    onMapUserGestureEnded: (Location) -> Unit,
    onCameraMoved: (Location) -> Unit,
    onSelectLocation: () -> Unit,
    onEditLocation: () -> Unit,
    onSuggestedLocationClicked: (ObtatiaLocationSuggestion) -> Unit,
    onGoBackEditLocation: () -> Unit,
    onEditAddress: (String) -> Unit,
    onPopupResult: (ObtatiaFlowDialogResult?) -> Unit,
    onSearchClicked: () -> Unit,
    onTaxiTypeSelected: (TaxiType) -> Unit,
    onCloseObtatiaFlow: () -> Unit,
    onCancelServiceClicked: () -> Unit,
    onObtatiaDoneClicked: () -> Unit,
    onSeeRadioClicked: () -> Unit,
    onSeeRadioPmrClicked: () -> Unit,
    onSeeStopClicked: () -> Unit,
) {
    // Holds the card height in pixels as reported by onNewTop, despite the name. It stays 0 until
    // the card is first laid out, so the first frame pads the map by 16dp only.
    val heightDp = remember { mutableStateOf(0f) }
    // Converts the pixel height to dp and adds a 16dp gap; for example, 500px at density 2.5 gives
    // 200dp, so the map is padded by 216dp.
    val topPaddingDp = LocalDensity.current.run { heightDp.value.toDp() } + 16.dp
    // Only the horizontal and bottom sides of the status-bar insets are applied here; the top is
    // handled by the close button's statusBarsPadding and the editing card's own
    // statusBarsPadding.
    Box(Modifier
        .fillMaxSize()
        .windowInsetsPadding(WindowInsets.statusBars.only(WindowInsetsSides.Horizontal + WindowInsetsSides.Bottom))) {
        // The dialog layer is composed in every state and is shown or hidden only by whether popup
        // is null.
        ObtatiaFlowDialog(popup, onPopupResult)
            ScreenMap(
                state = screenState,
                location = currentLocation,
                topPaddingDp = topPaddingDp,
                onMapUserGestureStarted = onMapUserGestureStarted,
                onMapUserGestureEnded = onMapUserGestureEnded,
                onCameraMoved = onCameraMoved,
                currentLocation = location,
                allowedRadius = allowedRadius,
                mapType = mapType,
            )
            // The pin appears only while a location is being chosen, in any inner state, Editing
            // included.
            if (screenState.isChoosingLocation()) {
                // isDistanceError is true only when the inner state is an Error whose message is
                // DistanceError; any other error leaves the pin without the cross.
                SelectorPin(
                    modifier = Modifier.align(Alignment.TopCenter),
                    height = heightDp.value,
                    isDistanceError = screenState is ObtatiaFlowUiState.ChoosingLocation && (screenState.state as? ChoosingLocationState.Error)?.message == ObtatiaLocationMessageUi.DistanceError,
                )
            }
            // Remembered once, so the same requester survives state changes and the effect below
            // always targets the one provided to the card.
            val focusRequester = remember { FocusRequester() }

            AnimatedVisibility(screenState.isVisible(), enter = fadeIn(), exit = fadeOut()) {
                CloseObtatiaFlowButton(
                    Modifier
                        .align(Alignment.TopStart)
                        .statusBarsPadding()
                        .padding(start = 16.dp, top = 8.dp),
                    onCloseObtatiaFlow
                )
            }
            // Makes the requester available to the card's descendants; whichever composable
            // attaches it becomes the target of the focus request below.
            CompositionLocalProvider(LocalTitleFocusRequester provides focusRequester){
                // The card's onGloballyPositioned report writes heightDp on each layout, which
                // recomposes this content and moves the map padding and the pin along with the
                // card as it resizes.
                FlowCard(
                    Modifier
                        .align(Alignment.BottomCenter)
                        .onNewTop { heightDp.value = it },
                    screenState,
                    allowedRadius,
                    suggestions,
                    recentSuggestions,
                    searchError,
                    isSearching,
                    isEnabled,
                    isVisible,
                    onSelectLocation,
                    onEditLocation,
                    onSuggestedLocationClicked,
                    onGoBackEditLocation,
                    onEditAddress,
                    onSearchClicked,
                    onTaxiTypeSelected,
                    onCancelServiceClicked,
                    onObtatiaDoneClicked,
                    onSeeRadioClicked,
                    onSeeRadioPmrClicked,
                    onSeeStopClicked,
                )
            }
            // Keyed on screenState, so focus is requested again after each state change.
            // requestFocus throws IllegalStateException when no composable has attached the
            // requester, for example in a card with no title target; the catch swallows that and
            // any other exception. onDispose has nothing to release.
            DisposableEffect(screenState) {
                try {
                    focusRequester.requestFocus()
                } catch (_:Exception) {}
                onDispose { }
            }
    }
}

// Reports the measured height of the card so the map and the pin can be offset above it
private fun Modifier.onNewTop(onNewTop: (Float) -> Unit): Modifier =
    then(onGloballyPositioned { onNewTop(it.size.height.toFloat()) })

/**
 * Keeps the last non-null popup in remembered state, so when popup turns null the dialog is hidden
 * but its content still has something to draw. For example, popup A shows A and stores A; popup
 * null sets visible to false and keeps rendering A; popup B renders B directly and then stores B.
 */
@ExperimentalAnimationApi
@Composable
fun ObtatiaFlowDialog(
    popup: ObtatiaServicePopup?,
    onResult: (ObtatiaFlowDialogResult?) -> Unit
) {
    val initialPopup = remember { mutableStateOf<ObtatiaServicePopup?>(null) }
    MyDialog(
        visible = popup != null
    ) {
        DialogContent(popup ?: initialPopup.value, onResult)
    }
    // Runs after MyDialog during composition. The content above already used popup directly, so
    // the stored copy matters only once popup becomes null.
    if (popup != initialPopup.value && popup != null) {
        initialPopup.value = popup
    }
}

/**
 * Places the pick-up pin above the card. The bottom padding is the card height in dp plus twice
 * the pin image height: a 600px card at density 2 is 300dp, and a 48px pin adds 96px, or 48dp, for
 * 348dp in total. The top padding is the pin height, 24dp, minus CardInset.
 */
@Composable
private fun SelectorPin(
    modifier: Modifier = Modifier,
    height: Float,
    isDistanceError: Boolean = false
) {
    val image = painterResource(id = R.drawable.ic_pin_pick_up)
    val imageCross = painterResource(id = R.drawable.ic_cross)
    val h = LocalDensity.current.run { height.toDp() }
    // With a distance error, the pin is lifted by the cross image's height and the cross is
    // aligned to the Box's bottom centre, so the cross shows below the pin instead of over it.
    val bottomPadding =
        if (isDistanceError) LocalDensity.current.run { imageCross.intrinsicSize.height.toDp() } else 0.dp
    val totalHeight = h + LocalDensity.current.run { image.intrinsicSize.height.times(2).toDp() }

    Box(
        modifier = modifier
            .padding(top = LocalDensity.current.run { image.intrinsicSize.height.toDp() } - CardInset, bottom = totalHeight),
    ){
        Image(image, contentDescription = null, modifier = Modifier.padding(bottom = bottomPadding))
        if (isDistanceError) {
            Image(imageCross, contentDescription = null, modifier = Modifier.align(Alignment.BottomCenter))
        }
    }
}

/**
 * Floating close button that only forwards clicks to onClick. The content-description string is
 * applied as its test tag, and the icon itself has a null description.
 */
@Composable
private fun CloseObtatiaFlowButton(
    modifier: Modifier = Modifier,
    onClick: () -> Unit
) {
    val a11yLabel = stringResource(id = R.string.obtatia_close_flow_content_description)
    return FloatingActionButton(
        modifier = modifier.semantics {
            testTag = a11yLabel
        },
        onClick = onClick,
        backgroundColor = currentThemeColors.surface,
        content = { Icon(imageVector = Icons.Filled.Close, contentDescription = null) },
    )
}


/**
 * Animates between two looks keyed on screenType. For Card it has 16dp side and bottom margins and
 * 12dp corners all round. For any other type the margins and bottom corners animate to 0dp, so the
 * card spans the width and meets the screen bottom with only its top corners rounded.
 */
@Composable
fun FlowCard(
    modifier: Modifier = Modifier,
    screenState: ObtatiaFlowUiState,
    allowedRadius: Float,
    suggestions: List<ObtatiaLocationSuggestion>?,
    recentSuggestions: List<ObtatiaLocationSuggestion>?,
    searchError: ObtatiaSearchLocationsError?,
    isSearching: Boolean,
    isEnabled: Boolean,
    isVisible: Boolean,
    onSelectLocation: () -> Unit,
    onEditLocation: () -> Unit,
    onSuggestedLocationClicked: (ObtatiaLocationSuggestion) -> Unit,
    onGoBackEditLocation: () -> Unit,
    onEditAddress: (String) -> Unit,
    onSearchClicked: () -> Unit,
    onTaxiTypeSelected: (TaxiType) -> Unit,
    onCancelServiceClicked: () -> Unit,
    onObtatiaDoneClicked: () -> Unit,
    onSeeRadioClicked: () -> Unit,
    onSeeRadioPmrClicked: () -> Unit,
    onSeeStopClicked: () -> Unit,
) {
    // One transition drives both animated values from the same target, so the margins and corners
    // change together.
    val updateScreenType = updateTransition(screenState.screenType, label = "Card to sheet transition")
    val r = 12.dp
    val margins by updateScreenType.animateDp(label = "Card to sheet margins transition") { screen ->
        if (screen == ObtatiaFlowScreenType.Card) 16.dp else 0.dp
    }
    val bottomCorners by updateScreenType.animateDp(label = "Card to sheet radii transition") { screen ->
        if (screen == ObtatiaFlowScreenType.Card) r else 0.dp
    }
    // The shadow and the Surface use the same shape, so the shadow follows the animated bottom
    // corners.
    val shape = RoundedCornerShape(r, r, bottomCorners, bottomCorners)
    // animateContentSize comes before padding, so size changes between cards are animated, and the
    // height reported through the caller's onNewTop modifier follows the animated size.
    Surface(
        modifier = modifier
            .animateContentSize()
            .padding(start = margins, top = 0.dp, end = margins, bottom = margins)
            .fillMaxWidth()
            .shadow(6.dp, shape = shape),
        shape = shape,
        color = currentThemeColors.surface,
    ) {
        CardContent(
            screenState,
            allowedRadius,
            suggestions,
            recentSuggestions,
            searchError,
            isSearching,
            isEnabled,
            isVisible,
            onSelectLocation,
            onEditLocation,
            onSuggestedLocationClicked,
            onGoBackEditLocation,
            onEditAddress,
            onSearchClicked,
            onTaxiTypeSelected,
            onCancelServiceClicked,
            onObtatiaDoneClicked,
            onSeeRadioClicked,
            onSeeRadioPmrClicked,
            onSeeStopClicked,
        )
    }
}

/**
 * Chooses the card for the current flow state. Editing fills the whole screen below the status
 * bar, and every other ChoosingLocation inner state uses the compact chooser card. States with an
 * empty branch leave the Surface with no content.
 */
@Composable
private fun CardContent(
    uiState: ObtatiaFlowUiState,
    allowedRadius: Float,
    suggestions: List<ObtatiaLocationSuggestion>?,
    recentSuggestions: List<ObtatiaLocationSuggestion>?,
    searchError: ObtatiaSearchLocationsError?,
    isSearching: Boolean,
    isEnabled: Boolean,
    isVisible: Boolean,
    onSelectLocation: () -> Unit,
    onEditLocation: () -> Unit,
    onSuggestedLocationClicked: (ObtatiaLocationSuggestion) -> Unit,
    onGoBackEditLocation: () -> Unit,
    onEditAddress: (String) -> Unit,
    onSearchClicked: () -> Unit,
    onTaxiTypeSelected: (TaxiType) -> Unit,
    onCancelServiceClicked: () -> Unit,
    onObtatiaDoneClicked: () -> Unit,
    onSeeRadioClicked: () -> Unit,
    onSeeRadioPmrClicked: () -> Unit,
    onSeeStopClicked: () -> Unit,
) {
    when (uiState) {
        is ObtatiaFlowUiState.ChoosingLocation -> {
            when (uiState.state) {
                is ChoosingLocationState.Editing -> {
                    EditLocationCard(
                        modifier = Modifier.fillMaxSize().statusBarsPadding(),
                        uiState.state as ChoosingLocationState.Editing,
                        allowedRadius,
                        suggestions,
                        recentSuggestions,
                        searchError,
                        isSearching,
                        isEnabled,
                        isVisible,
                        onEditAddress,
                        onSuggestedLocationClicked,
                        onGoBackEditLocation,
                    )
                }
                else -> {
                    ChooseLocationCard(
                        uiState,
                        onEditLocation = onEditLocation,
                        onSelectLocation = onSelectLocation,
                    )
                }
            }
        }
        is ObtatiaFlowUiState.ChoosingTaxiType -> {
            ChooseTaxiTypeCard(
                uiState,
                onSearchClicked,
                onTaxiTypeSelected
            )
        }
        is ObtatiaFlowUiState.TaxiSelected -> {
            TaxiSelectedCard(uiState)
        }
        is ObtatiaFlowUiState.Searching -> {
            // The searching card shows only while minutesToPickup is null; once a pickup time is
            // known, this branch draws nothing.
            if (uiState.minutesToPickup == null) {
                SearchingCard()
            }
        }
        is ObtatiaFlowUiState.CancelledNoTaxisAvailable -> {
            // Passes whether the requested type was LimitedMobilityCompatible, and the card
            // receives both radio callbacks alongside it.
            CancelledNoTaxisCard(
                uiState.taxiType == TaxiType.LimitedMobilityCompatible,
                onObtatiaDoneClicked,
                onSeeRadioPmrClicked,
                onSeeRadioClicked
            )
        }
        is ObtatiaFlowUiState.CancelledCloseToStop -> {
            CancelledCloseToStopCard(uiState.stopInfo, onSeeStopClicked, onObtatiaDoneClicked)
        }
        ObtatiaFlowUiState.CancelledHighDemand -> {
            CancelledHighDemandCard(onObtatiaDoneClicked)
        }
        ObtatiaFlowUiState.CancelledBySystem -> {
            CancelledOutOfServiceCurrentlyCard(onObtatiaDoneClicked)
        }
        ObtatiaFlowUiState.CancelledExcludedZone -> {
            CancelledExcludedZoneCard(onObtatiaDoneClicked)
        }
        ObtatiaFlowUiState.CancelledOutOfServiceArea -> {
            CancelledOutOfServiceAreaCard(onObtatiaDoneClicked)
        }
        // These states draw no card.
        ObtatiaFlowUiState.IdleWithPopup, ObtatiaFlowUiState.Accepting, ObtatiaFlowUiState.CancelledByDriver, ObtatiaFlowUiState.CancelledNotInPlace,
        ObtatiaFlowUiState.CancelledUserNoAccept, ObtatiaFlowUiState.Served, is ObtatiaFlowUiState.CancelledOnWay,
        is ObtatiaFlowUiState.DriverAccepted, is ObtatiaFlowUiState.TaxiAvailable -> {
            // DoNothing
        }
        is ObtatiaFlowUiState.TaxiOnGoing -> {
            TaxiOnGoingCard(uiState, onCancelServiceClicked)
        }
        else -> {}
    }
}

/**
 * A static local, so providing a new value recomposes the whole subtree instead of tracking
 * individual readers; here the provided value is remembered and constant. Its default is a fresh
 * requester that nothing has attached, so reading it without a provider gives focus requests no
 * target.
 */
val LocalTitleFocusRequester =
    staticCompositionLocalOf<FocusRequester> { FocusRequester() }

/**
 * Maps each popup to its dialog and turns the user's choice into an ObtatiaFlowDialogResult.
 * Declining cancellation sends null, GenericDialog forwards the popup's own events, both cancelled
 * dialogs exit the flow, and both block dialogs send OkBlocked. Loading offers no callback at all.
 */
@Composable
private fun DialogContent(
    popup: ObtatiaServicePopup?,
    onPopupResult: (ObtatiaFlowDialogResult?) -> Unit
) {
    when (popup) {
        ObtatiaServicePopup.CancelService -> {
            CancelServiceDialog(
                onDecline = { onPopupResult(null) },
                onAccept = { onPopupResult(ObtatiaFlowDialogResult.CancelObtatia) }
            )
        }
        is ObtatiaServicePopup.GenericDialog -> {
            GenericDialog(
                title = popup.title,
                message = popup.message,
                acceptText = popup.positiveLabel,
                rejectText = popup.negativeLabel,
                onReject = { onPopupResult(popup.negativeEvent) },
                onAccept = { onPopupResult(popup.positiveEvent) }
            )
        }
        is ObtatiaServicePopup.ServiceCancelledWithPenalty -> {
            ServiceCancelledPenaltyDialog(
                currentPenaltiesAmount = popup.userCancellations,
                maxPenaltiesAmount = popup.maxCancellations,
                onAccept = { onPopupResult(ObtatiaFlowDialogResult.ExitObtatiaFlow) }
            )
        }
        ObtatiaServicePopup.ServiceCancelled -> {
            ServiceCancelledDialog(
                onAccept = { onPopupResult(ObtatiaFlowDialogResult.ExitObtatiaFlow) }
            )
        }
        is ObtatiaServicePopup.WelcomeNewUser -> {
            // The terms link is resolved against the current resources during composition, so
            // SeeConditionsLink carries the resolved value.
            val context = LocalContext.current
            val resources = context.resources
            val url = popup.termsUrl.resolve(resources)
            WelcomeNewUserDialog(
                onReject = { onPopupResult(ObtatiaFlowDialogResult.RejectConditions) },
                onAccept = { onPopupResult(ObtatiaFlowDialogResult.WelcomeAcceptConditions) },
                onSeeLink = {
                    onPopupResult(ObtatiaFlowDialogResult.SeeConditionsLink(url))
                }
            )
        }
        is ObtatiaServicePopup.Blocked -> {
            UserBlockedDialog(
                level = popup.blockCount,
                endTimeMillis = popup.blockedUntil,
                onAccept = { onPopupResult(ObtatiaFlowDialogResult.OkBlocked) }
            )
        }
        ObtatiaServicePopup.UserBlockedBySystem -> {
            SystemBlockedDialog(
                onAccept = { onPopupResult(ObtatiaFlowDialogResult.OkBlocked) }
            )
        }
        ObtatiaServicePopup.Loading -> {
            LoadingDialog()
        }
        is ObtatiaServicePopup.MustAcceptConditions -> {
            // Handles the link the same way as the welcome dialog. Rejecting sends the same
            // RejectConditions, and only the accept result differs: AcceptUpdatedConditions
            // instead of WelcomeAcceptConditions.
            val context = LocalContext.current
            val resources = context.resources
            val url = popup.termsUrl.resolve(resources)
            NewConditionsDialog(
                onReject = { onPopupResult(ObtatiaFlowDialogResult.RejectConditions) },
                onAccept = { onPopupResult(ObtatiaFlowDialogResult.AcceptUpdatedConditions) },
                onSeeLink = {
                    onPopupResult(ObtatiaFlowDialogResult.SeeConditionsLink(url))
                }
            )
        }
        // Null renders nothing. After the first popup, ObtatiaFlowDialog keeps passing the last
        // popup instead of null.
        null -> {}
        else -> {}
    }
}


/**
 * True for ChoosingLocation in every inner state, including Editing and Error; ObtatiaFlowContent
 * uses it to decide whether the pin is drawn.
 */
fun ObtatiaFlowUiState.isChoosingLocation(): Boolean {
    return this is ObtatiaFlowUiState.ChoosingLocation
}
