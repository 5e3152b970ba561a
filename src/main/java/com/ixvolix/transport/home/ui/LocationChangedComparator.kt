/*
 * Decides whether two optional locations count as unchanged.
 */
package com.ixvolix.transport.home.ui

import com.ixvolix.commons.location.Location
import com.ixvolix.map.google.isLocationChanged
import mapping.toMapLatLng

internal class LocationChangedComparator(
    private val viewModel: HomeViewModel
): (Location?, Location?) -> Boolean {

    // Returns true when both locations count as the same.
    override fun invoke(
        old: Location?,
        new: Location?
    ): Boolean = when {
        old != null && new != null -> !isLocationChanged(old.toMapLatLng(), new.toMapLatLng())
        // Both null or only new null give true; only old null gives false, so a first location
        // counts as a change.
        old != null || new == null -> true
        else -> false
    }
}
