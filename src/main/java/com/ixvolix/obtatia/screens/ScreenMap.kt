/*
 * Draws the ride-flow map: it places the camera, reports the map centre to the caller while a
 * location is being chosen, and draws pickup, taxi, stop and search markers. ScreenMap works out
 * the camera target from each ObtatiaFlowUiState variant through keyed LaunchedEffects and passes
 * the drag callbacks to MapWrapper. MapWrapper turns raw pointer events into gesture start and
 * end, but only after the map has loaded. MapContent and SearchingAnimation draw the overlays
 * inside the map. The camera state is created once and shared by every effect and by
 * UpdateStartPosition.
 */
package com.ixvolix.obtatia.screens

import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Paint
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.gestures.waitForUpOrCancellation
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.disabled
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import com.ixvolix.belvotra.R
import com.ixvolix.commons.location.Location
import com.ixvolix.obtatia.presentation.ChoosingLocationState
import com.ixvolix.obtatia.presentation.CloseToStopUiState
import com.ixvolix.obtatia.presentation.ObtatiaFlowScreenType
import com.ixvolix.obtatia.presentation.ObtatiaFlowUiState
import com.ixvolix.obtatia.presentation.ObtatiaLocationMessageUi
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.maps.android.compose.CameraPositionState
import com.google.maps.android.compose.Circle
import com.google.maps.android.compose.GoogleMap
import com.google.maps.android.compose.MapProperties
import com.google.maps.android.compose.MapType
import com.google.maps.android.compose.MapUiSettings
import com.google.maps.android.compose.Marker
import com.google.maps.android.compose.MarkerState
import com.google.maps.android.compose.rememberCameraPositionState
import flowstate.HasPickupLocation
import flowstate.HasTaxiLocation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.koin.androidx.compose.get

/**
 * Reports the camera centre through three callbacks: onCameraMoved on each recomposition,
 * onMapUserGestureStarted when a drag starts, and onMapUserGestureEnded once the camera stops
 * after a drag or when the map loads. The parameter tripPrice is used as a Location, both as a
 * third point in the taxi bounds and as the circle centre in MapContent. mapMarker is the circle
 * radius.
 */
@Composable
fun ScreenMap(
    screenState: ObtatiaFlowUiState,
    location: Location?,
    bottomInset: Dp,
    onMapUserGestureStarted: (Location?) -> Unit,
    onMapUserGestureEnded: (Location?) -> Unit,
    onCameraMoved: (Location?) -> Unit,
    tripPrice: Location?,
    mapMarker: Float,
    mapType: MapType,
) {
    // Kept in state so the DisposableEffect at the end can cancel a wait that is still running
    // when the map leaves composition.
    var cameraIdleJob: Job? by remember { mutableStateOf<Job?>(null) }
    var gestureStartJob: Job? = remember { null }
    val coroutineScope: CoroutineScope = get()
    // The initialiser runs only on first composition. A later location change moves the camera
    // through the effects below, not through this line. Zoom is 18.5 with no tilt or bearing, and
    // a fixed coordinate is used when location is null.
    val cameraPositionState = rememberCameraPositionState {
        position = location?.let { CameraPosition(it.toLatLng(), 18.5f, 0f, 0f) }
            ?: CameraPosition(LatLng(41.38702, 2.170043), 18.5f, 0f, 0f)
    }
    // Runs on every recomposition of ScreenMap, not only when the camera moves.
    onCameraMoved(cameraPositionState.position.target.toLocation())
    UpdateStartPosition(screenState, bottomInset, location, cameraPositionState)
    // Re-centres on the chosen address, or on an Error state carrying
    // ObtatiaLocationMessageUi.Error. The effect is keyed on bottomInset too, so an inset change
    // re-animates against the new content padding.
    if (screenState is ObtatiaFlowUiState.ChoosingLocation && ((screenState.state is ChoosingLocationState.Address) || (screenState.state is ChoosingLocationState.Error && (screenState.state as ChoosingLocationState.Error).message == ObtatiaLocationMessageUi.Error))) {
        // The effect restarts whenever the target location or the bottom inset changes.
        LaunchedEffect(screenState.state.location, bottomInset) {
            cameraPositionState.animate(CameraUpdateFactory.newLatLng(screenState.state.location.toLatLng()))
        }
    }
    if (screenState is HasPickupLocation) {
        // Searching also sets zoom to 17. The other pickup states keep the current zoom and only
        // pan.
        LaunchedEffect(screenState.pickupLocation, bottomInset) {
            if (screenState is ObtatiaFlowUiState.Searching) {
                cameraPositionState.animate(CameraUpdateFactory.newLatLngZoom(screenState.pickupLocation.toLatLng(), 17f))
            } else {
                cameraPositionState.animate(CameraUpdateFactory.newLatLng(screenState.pickupLocation.toLatLng()))
            }
        }
    }

    // Fits the taxi, the pickup and tripPrice in one view. Nothing happens until both taxiLocation
    // and tripPrice are non-null.
    if (screenState is HasTaxiLocation && screenState is HasPickupLocation) {
        LaunchedEffect(screenState.taxiLocation, bottomInset) {
            // A local copy of the parameter lets the null check below smart-cast it inside the
            // coroutine.
            val tripPrice = tripPrice
            val source = screenState.taxiLocation
            if (source != null && tripPrice != null) {
                try {
                    val bounds =
                        LatLngBounds.builder().include(source.toLatLng())
                            .include(screenState.pickupLocation.toLatLng())
                            .include(tripPrice.toLatLng())
                            .build()
                    // The value 300 is edge padding in pixels. If building the bounds or animating
                    // throws, the camera stays where it was.
                    cameraPositionState.animate(CameraUpdateFactory.newLatLngBounds(bounds, 300))
                } catch (e: Exception) {
                    // No s'ha pogut ajustar el mapa automàticament
                }
            }
        }
    }

    // After a cancellation near a known stop, pans to that stop. The key follows the stop location
    // and the inset.
    if (screenState is ObtatiaFlowUiState.CancelledCloseToStop && screenState.stopInfo is CloseToStopUiState.KnownStop) {
        LaunchedEffect((screenState.stopInfo as CloseToStopUiState.KnownStop).location, bottomInset) {
            cameraPositionState.animate(
                CameraUpdateFactory.newLatLng((screenState.stopInfo as CloseToStopUiState.KnownStop).location.toLatLng())
            )
        }
    }
    val screenType: ObtatiaFlowScreenType = screenState.screenType
    val cardInset = CardInset
    // Card screens leave the outer Box unpadded and use bottomInset as map content padding. Other
    // screens shrink the Box instead: with bottomInset 100dp and CardInset 24dp, the outer padding
    // is 76dp and the map padding is 24dp. With bottomInset 10dp, the outer padding is coerced to
    // 0dp.
    val outerPadding = if (screenType == ObtatiaFlowScreenType.Card) 0.dp else (bottomInset - cardInset).coerceAtLeast(0.dp)
    val map = if (screenType != ObtatiaFlowScreenType.Card) cardInset else bottomInset
    Box(
        Modifier
            .padding(bottom = outerPadding)
            .clearAndSetSemantics { disabled() }
    ) {
        // Loads the style from resources again on every recomposition of this Box.
        val mapStyle = MapStyleOptions.loadRawResourceStyle(
            LocalContext.current, R.raw.map_style
        )
        val mapProperties: MapProperties = defaultMapProperties.copy(mapStyleOptions = mapStyle, mapType = mapType)

        // Drag handling is on only while choosing a location. Each callback checks again, because
        // screenState may have changed since the modifier was built.
        MapWrapper(modifier = Modifier.fillMaxSize(),
            cameraPositionState = cameraPositionState,
            contentPadding = PaddingValues(bottom = map),
            mapProperties = mapProperties,
            enabled = screenState.isChoosingLocation(),
            onMapLoaded = {
                if (screenState.isChoosingLocation()) {
                    // Reports the starting centre as a finished selection, so a location is picked
                    // even if the user never drags.
                    onMapUserGestureEnded(cameraPositionState.position.target.toLocation())
                }
            },
            onGestureStart = {
                if (screenState.isChoosingLocation()) {
                    // Runs in the injected scope, not a composition-bound one, so the report is
                    // not tied to this composable's lifetime.
                    gestureStartJob = coroutineScope.launch {
                        onMapUserGestureStarted(cameraPositionState.position.target.toLocation())
                    }
                }
            },
            onGestureEnd = {
                if (screenState.isChoosingLocation()) {
                    gestureStartJob?.cancel()
                    // The end report waits until the camera has stopped. An IllegalStateException
                    // while polling isMoving is swallowed, and the centre is still reported.
                    cameraIdleJob = coroutineScope.launch {
                        // Espera que la càmera deixi de moure's
                        try {
                            while (cameraPositionState.isMoving) {
                            }
                        } catch (e: IllegalStateException) {
                        }
                        onMapUserGestureEnded(cameraPositionState.position.target.toLocation())
                    }
                }
            },
            content = {
                MapContent(
                    state = screenState,
                    location = tripPrice,
                    radius = mapMarker
                )
            })

        // Shows a spinner in states that can hold a taxi location but do not have one yet. It is
        // lifted by the same padding as the map content so it stays clear of the card.
        AnimatedVisibility(
            visible = screenState is HasTaxiLocation && screenState.taxiLocation == null,
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .padding(end = OverlayEndPadding, bottom = map)
        ) {
            CircularProgressIndicator()
        }
    }

    // Keyed on Unit, so it is set up once and runs only when ScreenMap leaves composition.
    DisposableEffect(Unit) {
        onDispose {
            cameraIdleJob?.cancel()
        }
    }
}

/**
 * Wraps GoogleMap so that gesture callbacks and map content start only after the map reports it
 * has loaded.
 */
@Composable
fun MapWrapper(
    modifier: Modifier = Modifier,
    cameraPositionState: CameraPositionState,
    contentPadding: PaddingValues = PaddingValues(0.dp),
    mapProperties: MapProperties = defaultMapProperties,
    mapUiSettings: MapUiSettings = defaultMapUiSettings,
    enabled: Boolean = false,
    onMapLoaded: () -> Unit = {},
    onGestureStart: () -> Unit = {},
    onGestureEnd: () -> Unit = {},
    content: @Composable () -> Unit,
) {

    // This one flag gates both the drag detection and the drawing of content.
    val loaded = remember { mutableStateOf(false) }

    // Notifica l'inici i el final d'un gest d'arrossegament sobre el mapa
    val gesture = modifier.pointerInput(enabled) {
        // pointerInput is keyed on enabled, so toggling it restarts this block. When it is false
        // the block returns at once and no events are watched.
        if (enabled) {
            while (true) {
                awaitPointerEventScope {
                    val event = awaitPointerEvent()
                    // A Move only counts once the map has loaded. The handler then waits for
                    // release or cancel before it reports the end, so each start is paired with
                    // one end.
                    if (event.type == PointerEventType.Move && loaded.value) {
                        onGestureStart()
                        waitForUpOrCancellation()
                        onGestureEnd()
                    }
                }
            }
        }
    }

    // onMapLoaded sets the flag before it calls the caller's handler, so content is already
    // allowed when that handler runs.
    GoogleMap(
        modifier = gesture,
        cameraPositionState = cameraPositionState,
        properties = mapProperties,
        uiSettings = mapUiSettings,
        onMapLoaded = {
            loaded.value = true
            onMapLoaded()
        },
        contentPadding = contentPadding,
        content = {
            if (loaded.value) {
                content()
            }
        }
    )
}

/**
 * Pans once to location the first time the flow enters location choosing with a known location.
 */
@Composable
fun UpdateStartPosition(
    state: ObtatiaFlowUiState,
    bottomInset: Dp,
    location: Location?,
    cameraPositionState: CameraPositionState
) {
    // Estat per saber si ja s'ha actualitzat la posició
    val positionUpdated = remember { mutableStateOf(false) }

    // Keyed on the choosing flag and the inset, so the effect reruns on those changes. The
    // remembered flag prevents any pan after the first.
    LaunchedEffect(state.isChoosingLocation(), bottomInset) {
        if (state.isChoosingLocation() && location != null) {
            // Només actualitzem la posició la primera vegada que passem a ChoosingLocation
            if (!positionUpdated.value) {
                cameraPositionState.animate(
                    CameraUpdateFactory.newLatLng(location.toLatLng())
                )
                positionUpdated.value = true
            }
        }
    }
}

/**
 * Draws the map overlays from the state. The conditions are checked one after another, so several
 * markers can appear together, for example a pickup pin with a taxi icon.
 */
@Composable
fun MapContent(state: ObtatiaFlowUiState, location: Location?, radius: Float) {
    val app = LocalContext.current

    if (state.isChoosingLocation() && location != null) {

        val circleColor: Color
        // In night mode the circle outline uses a themed colour. In day mode the outline is
        // transparent.
        val isDark =
            (LocalConfiguration.current.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
        if (isDark) {
            circleColor = colorResource(R.color.adjust_marker_location)
        } else {
            circleColor = Color.Transparent
        }

        // Google Maps circle radii are in metres, so radius sets a ground distance, not a size on
        // screen.
        Circle(center = location.toLatLng(),
            clickable = false,
            radius = radius.toDouble(),
            strokeColor = circleColor)

    }

    if (state is HasPickupLocation) {

        Marker(
            state = MarkerState(position = state.pickupLocation.toLatLng()),
            icon = bitmapDescriptorFromVector(LocalContext.current, R.drawable.ic_pin_pick_up)
        )
    }


    // Get primary color in int for canvas
    val primaryColor = ObtatiaColors.current().primary
    val primaryColorInt = primaryColor.toArgb()

    // Get pixel dimensions from dp
    val markerSize = with(LocalDensity.current) { 48.dp.roundToPx() }
    // The 48dp square holds the whole icon, and the 40dp disc leaves a margin for the blurred
    // shadow.
    val innerSizePx = with(LocalDensity.current) { 40.dp.roundToPx() }

    // Drawable del taxi
    val drawable = ContextCompat.getDrawable(app, R.drawable.ic_taxi)
    // Centres the drawable in the square. For example, if markerSize is 126px and the drawable is
    // 72px wide, the horizontal bounds run from 27 to 99.
    drawable?.setBounds(
        (markerSize - drawable.intrinsicWidth) / 2,
        (markerSize - drawable.intrinsicHeight) / 2,
        (markerSize - drawable.intrinsicWidth) / 2 + drawable.intrinsicWidth,
        (markerSize - drawable.intrinsicHeight) / 2 + drawable.intrinsicHeight
    )

    // remember has no keys, so the bitmap is drawn once per composition and keeps the colour and
    // sizes that held at that moment.
    val taxiIcon = remember {
        val bitmap = Bitmap.createBitmap(markerSize, markerSize, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        val paint = Paint()
        paint.color = primaryColorInt
        paint.style = Paint.Style.FILL
        val shadowPaint = Paint()
        shadowPaint.maskFilter = BlurMaskFilter(10f, BlurMaskFilter.Blur.NORMAL)
        shadowPaint.color = android.graphics.Color.BLACK
        shadowPaint.style = Paint.Style.FILL
        val center = markerSize / 2f
        val innerRadius = innerSizePx / 2f
        // Ombra lleugerament desplaçada cap avall i després el cercle de color
        canvas.drawCircle(center, 1.05f * center, 0.95f * innerRadius, shadowPaint)
        canvas.drawCircle(center, center, innerRadius, paint)
        drawable?.draw(canvas)
        BitmapDescriptorFactory.fromBitmap(bitmap)
    }

    val taxiLocation = (state as? HasTaxiLocation)?.taxiLocation
    if (state is HasTaxiLocation && taxiLocation != null) {
        // Anchored at the bitmap centre so the disc sits on the coordinate. The high zIndex draws
        // it above the other pins.
        Marker(
            state = MarkerState(position = taxiLocation.toLatLng()),
            anchor = Offset(0.5f, 0.5f),
            icon = taxiIcon,
            zIndex = 1000f
        )
    }

    // Estat per animar el cercle de cerca
    if (state is ObtatiaFlowUiState.Searching) {
        // Pulses around the pickup point while searching.
        SearchingAnimation(state.pickupLocation)
    }

    // Mostra també el marker de la parada si està cancel·lada la cursa a prop d'una parada
    if (state is ObtatiaFlowUiState.CancelledCloseToStop && state.stopInfo is CloseToStopUiState.KnownStop) {
        // Uses the same KnownStop location that the camera effect in ScreenMap pans to.
        val markerBitmap = bitmapDescriptorFromVector(LocalContext.current, R.drawable.ic_pin_taxi)
        Marker(
            state = MarkerState(position = (state.stopInfo as CloseToStopUiState.KnownStop).location.toLatLng()),
            icon = markerBitmap
        )
    }
}

/**
 * Draws two expanding, fading circles around location, repeating without end while this composable
 * stays in the composition.
 */
@Composable
fun SearchingAnimation(
    location: Location,
) {
    // Animació de pols en 2500ms, UN SOL fade FORA
    val transition = rememberInfiniteTransition()
    // One cycle runs linearly from 0 to 1.5 over 2500ms and then jumps back to 0.
    val progress by transition.animateFloat(
        initialValue = 0f,
        targetValue = 1.5f, // 1.5 per donar temps a que el segon cercle surti del tot
        animationSpec = infiniteRepeatable(
            animation = tween(2500, easing = LinearEasing),
            repeatMode = RepeatMode.Restart
        )
    )
    val maxRadius = 150f
    val minRadius = 5f
    // Cercle exterior (pols)
    if (progress in 0f..1f) {
        Circle(
            center = location.toLatLng(),
            radius = (minRadius + progress * (maxRadius - minRadius)).toDouble(),
            strokeColor = ObtatiaColors.current().primary.copy(alpha = 1f - progress)
        )
    }
    // Segon cercle (segueix la mateixa progressió)
    if (progress in 0.5f..1.5f) {
        // This circle lags the first by half a unit, about 833ms of the cycle. At progress 1.2 it
        // uses 0.7, giving a radius of 106.5 metres and an alpha of 0.3.
        val segonProgress = progress - 0.5f // va d'0 a 1
        Circle(
            center = location.toLatLng(),
            radius = (minRadius + segonProgress * (maxRadius - minRadius)).toDouble(),
            strokeColor = ObtatiaColors.current().primary.copy(alpha = 1f - segonProgress) // també fade out
        )
    }
}

/**
 * Height that ScreenMap reserves as bottom map padding on non-card screens.
 */
val CardInset = 24.dp
