/*
 * Click handler that asks screenSpec's intent emitter for directions to the saved place's
 * coordinates and records the RouteToMyPlace analytics event.
 */
package com.ixvolix.user.createmyplace.ui

import analytics.AnalyticsEvent
import android.view.View
import com.ixvolix.commons.intents.IntentData

internal class ShowDetailRouteClick(
    private val fragment: CreateMyPlaceFragment
) : (View) -> Unit {
    override fun invoke(view: View): Unit = with(fragment) {
        // Directions to the saved coordinates, only when both are known.
        (screenSpec.myPlace.latitude to screenSpec.myPlace.longitude).let { (lat, lon) ->
            if (lat != null && lon != null) screenSpec.intentEmitter.emit(IntentData.Directions.CoordinatesDirections(lat, lon))
        }
        // The event is tracked even when a coordinate is missing and no directions intent was
        // emitted.
        screenSpec.analytics.track(AnalyticsEvent.RouteToMyPlace)
    }
}
