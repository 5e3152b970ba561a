/*
 * A click handler for the location button. It notifies the location view model, recenters the map
 * and then logs an analytics event, in that order.
 */
package com.ixvolix.transport.home.ui

import android.view.View
import app.analytics3.AnalyticsEvent.HomeMyLocationClick

internal class HomeFragmentInitLocationButton1(
    private val fragment: HomeFragment,
) : (View) -> Unit {
    override fun invoke(view: View) {
        fragment.locationViewModel().onLocationButtonClick()
        fragment.mapViewModel().recenter()
        fragment.tracker.value.onEvent(HomeMyLocationClick)
    }
}
