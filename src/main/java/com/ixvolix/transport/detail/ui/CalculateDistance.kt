/*
 * Gives the distance from the user to the stop's coordinates via AccessFinder, or null when no
 * user location is known.
 */
package com.ixvolix.transport.detail.ui

import com.ixvolix.commons.location.Location
import com.ixvolix.transport.domain.models.Stop
import app.ui.common.AccessFinder

internal fun calculateDistance(stop: Stop, userLocation: Location?): Double? {
    if (userLocation == null) return null
    return AccessFinder.distanceBetween(userLocation, Location(stop.latitude, stop.longitude))
}
