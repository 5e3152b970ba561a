package com.ixvolix.user.createmyplace.ui

import addressicon.toDrawableRes
import android.graphics.Color
import com.ixvolix.commons.location.Location
import com.ixvolix.commons.logic.AddressIcon
import com.ixvolix.commons.user.AddressColors
import com.ixvolix.map.wrapper.models.MapMarker
import com.ixvolix.map.wrapper.models.MapThemedColor
import com.ixvolix.map.wrapper.models.MapThemedIcon
import com.ixvolix.map.wrapper.models.MarkerIconKey
import maplocation.toMapCoordinates

/**
 * Maps map-picker UI state to a [MapMarker] only when the picker pin is visible and coordinates exist.
 * Falls back to the flag icon and a default color when no icon or color is selected.
 */
internal class SelectedCoordinatesMarker {

    /**
     * Returns null while the picker pin is hidden or before any coordinates are chosen, so no
     * selection marker is drawn.
     */
    operator fun invoke(
        myPlaceState: MyPlaceState,
        selectedCoordinates: Location?,
        selectedAddressIcon: AddressIcon?,
        selectedAddressColor: AddressColors?,
    ): MapMarker? =
        if (myPlaceState.isVisible && selectedCoordinates != null) {
            // The fixed id keeps a single selection marker. White tint applies only to a chosen
            // icon; the flag fallback uses Color.TRANSPARENT. Light and dark themes
            // share one background color.
            selectedCoordinates.toMapCoordinates().let { position ->
                MapMarker(
                    id = "SelectedCoordinates",
                    position = position,
                    icon = MarkerIconKey.Compound(
                        base = MapThemedIcon.Resource(
                            (selectedAddressIcon ?: AddressIcon.Flag).toDrawableRes()
                        ),
                        tintColor = if (selectedAddressIcon != null) Color.WHITE else Color.TRANSPARENT,
                        backgroundColor = MapThemedColor(
                            light = selectedAddressColor?.argb ?: 0xff7c756f.toInt(),
                            dark = selectedAddressColor?.argb ?: 0xff7c756f.toInt(),
                        ),
                    ),
                )
            }
        } else null
}
