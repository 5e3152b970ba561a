/*
 * Moves the map camera to a location and re-centres it there when the bottom sheet moves or
 * anchors.
 */
package com.ixvolix.user.createmyplace.ui

import com.ixvolix.commons.location.Location
import com.ixvolix.commons.ui.bottomsheet.MultiPositionSheetBehavior
import com.ixvolix.commons.ui.bottomsheet.SheetStateCallback
import app.ui.common.AccessFinder
import app.createplace.SheetBehaviorAdapter

suspend fun CreateMyPlaceFragment.showLocation(fragment: CreateMyPlaceFragment, location: Location){
    fragment.mapView?.animateCameraTo(AccessFinder.toLatLng(location))

    // The same lambda is given to both registrations below; it ignores its Int and re-animates the
    // camera to this location.
    val onPositionChanged: (Int) -> Unit = {
        fragment.mapView?.animateCameraTo(AccessFinder.toLatLng(location))
    }

    // stateCallbacks becomes the existing list, or an empty one when null, plus one new entry, so
    // earlier callbacks are kept on each call.
    fragment.getBottomSheetBehavior().apply {
        addOffsetCallback(SheetBehaviorAdapter(onPositionChanged))
        // Register a callback for the anchored state on this sheet
        stateCallbacks = (stateCallbacks ?: emptyList()) + SheetStateCallback(
            MultiPositionSheetBehavior.State.Anchored,
            AddAndRemovePositionCallback(this, onPositionChanged),
            this
        )
    }
}
