package com.ixvolix.obtatia.screens

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import app.theme2.ThemeAccessors
import app.theme2.ThemeColors
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.compose.MapType
import com.ixvolix.belvotra.R
import com.ixvolix.commons.location.Location
import com.ixvolix.obtatia.presentation.ObtatiaFlowUiState

/* What the taxi flow's screen files name and no file declares. */

/** Whether [state] is the choosing of the pickup point (the map's pin shows then). */
fun isChoosingLocation(state: ObtatiaFlowUiState): Boolean = state.isChoosingLocation()

/** Whether the state's close button shows. */
fun ObtatiaFlowUiState.isVisible(): Boolean = isVisible

internal val currentThemeColors: ThemeColors
    @Composable @ReadOnlyComposable get() = ThemeAccessors.currentThemeColors

/** The taxi flow's colours: the theme's. */
object ObtatiaColors {
    @Composable
    @ReadOnlyComposable
    fun current(): ThemeColors = ThemeAccessors.currentThemeColors
}

fun Location.toLatLng(): LatLng = LatLng(latitude, longitude)

fun LatLng.toLocation(): Location = Location(latitude, longitude)

/** The flow map's properties and controls (the screen's defaults). */
val defaultMapProperties get() = MapDefaults
val defaultMapUiSettings get() = MapUiDefaults

/** The end padding of the overlays drawn over the map. */
val OverlayEndPadding: Dp = 0.dp

/** A marker's icon drawn from a vector drawable. */
fun bitmapDescriptorFromVector(context: Context, @DrawableRes id: Int): BitmapDescriptor? {
    val drawable = ContextCompat.getDrawable(context, id) ?: return null
    val width = drawable.intrinsicWidth.coerceAtLeast(1)
    val height = drawable.intrinsicHeight.coerceAtLeast(1)
    drawable.setBounds(0, 0, width, height)
    val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
    drawable.draw(Canvas(bitmap))
    return BitmapDescriptorFactory.fromBitmap(bitmap)
}

/** The searching state's card, until the service gives an expected pickup time. */
@Composable
fun SearchingCard() {
    Column(
        modifier = Modifier.fillMaxWidth().padding(16.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(stringResource(R.string.obtatia_searching_taxi), style = ThemeAccessors.currentTypography.h6)
        CircularProgressIndicator(Modifier.padding(16.dp))
    }
}

/** [ScreenMap] under the names the flow screen passes: the card's height as the map's inset, the user's position. */
@Composable
fun ScreenMap(
    state: ObtatiaFlowUiState,
    location: Location?,
    topPaddingDp: Dp,
    onMapUserGestureStarted: (Location) -> Unit,
    onMapUserGestureEnded: (Location) -> Unit,
    onCameraMoved: (Location) -> Unit,
    currentLocation: Location?,
    allowedRadius: Float,
    mapType: MapType,
) = ScreenMap(
    screenState = state,
    location = location,
    bottomInset = topPaddingDp,
    onMapUserGestureStarted = { it?.let(onMapUserGestureStarted) },
    onMapUserGestureEnded = { it?.let(onMapUserGestureEnded) },
    onCameraMoved = { it?.let(onCameraMoved) },
    tripPrice = currentLocation,
    mapMarker = allowedRadius,
    mapType = mapType,
)

/** A taxi type's names as the taxi type card reads them. */
internal val com.ixvolix.obtatia.presentation.TaxiTypeDataUi.taxiType get() = type
internal val com.ixvolix.obtatia.presentation.TaxiTypeDataUi.iconRes get() = iconResId
internal val com.ixvolix.obtatia.presentation.TaxiTypeDataUi.title get() = titleResId
internal val com.ixvolix.obtatia.presentation.TaxiTypeDataUi.subtitle get() = descriptionResId
