/*
 * Builds the app's CompositeTracker as a Koin definition: each analytics type in the list is
 * mapped by the when to one Tracker, and the resulting list is passed to CompositeTracker.
 */
package com.ixvolix.belvotra.di

import app.dispatchers.AppConfigSource
import com.ixvolix.analytics.AnalyticsTypes
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import tracking.CompositeTracker
import tracking.FirebaseTracker
import tracking.LoggingTracker
import tracking.Tracker

internal val AnalyticsTrackerFactory = fun Scope.(_: ParametersHolder): CompositeTracker {
    val analyticsTypes = AnalyticsTypes.Firebase
    // Each resolution first calls clear on the AppConfigSource taken from the same scope.
    get<AppConfigSource>().clear()

    // The list holds only the Firebase type, so the composite wraps a single FirebaseTracker.
    return listOf(analyticsTypes)
        .mapTo(ArrayList<Tracker>()) { trackerType ->
            when (trackerType) {
                AnalyticsTypes.Logs -> LoggingTracker()

                AnalyticsTypes.Firebase -> FirebaseTracker(
                    Firebase.analytics
                )
            }
        }
        .let(::CompositeTracker)
}
