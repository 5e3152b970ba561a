package com.ixvolix.transportcommons.locationui

import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.ixvolix.map.wrapper.ui.MapView
import com.ixvolix.transport.detail.ui.PlaceDetailViewModel

/**
 * Connects a screen's location button, map and permission requests to its location view model.
 */
interface CurrentLocationUiHelper {
    fun checkLocationPermission()

    fun setCurrentLocationButton(button: FloatingActionButton)

    fun initializeCurrentLocation(view: MapView)

    fun requestPermissions()

    fun requestLocationPermission()

    fun forViewModel(model: PlaceDetailViewModel): CurrentLocationUiHelper
}
