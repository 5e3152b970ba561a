/*
 * Derives shared location state from a LocationSource and a permission result that callers write
 * into permissionResult. While that result is GRANTED, location follows the provider's
 * coordinates; any other result sets it to null, and it starts from the passed-in location.
 * canBeLocated is true only when availability, GRANTED permission and a non-null location all
 * hold.
 */
package com.ixvolix.commons.location

import com.ixvolix.commons.utils.PermissionResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import app.location2.LocationSource

class CurrentLocationState(scope: CoroutineScope, val locationProvider: LocationSource, location: Location?) {
    val permissionResult = MutableStateFlow<PermissionResult?>(null)

    /**
     * Each derived flow stops its upstream five seconds after its last subscriber leaves and
     * restarts on the next subscription.
     */
    val locationEnabled = locationProvider.observePermissionGranted().stateIn(scope, SharingStarted.WhileSubscribed(5000), locationProvider.isLocationAvailable())
    val location = permissionResult.filterNotNull().flatMapLatest {
        if (it == PermissionResult.GRANTED) {
            locationProvider.observeLocation().map { location -> Location(location.latitude, location.longitude) }
        } else {
            // Without permission the current location is reset to null
            flowOf(null)
        }
    }.stateIn(scope, SharingStarted.WhileSubscribed(5000), location)
    val canBeLocated = combine(locationEnabled, this.location, permissionResult) { enabled, currentLocation, result -> enabled && result == PermissionResult.GRANTED && currentLocation != null }.stateIn(scope, SharingStarted.WhileSubscribed(5000), false)
}
