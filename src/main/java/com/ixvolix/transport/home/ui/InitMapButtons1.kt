/*
 * Click handler that navigates to the layers destination through the view model's navigator, then
 * tracks a layer-click analytics event.
 */
package com.ixvolix.transport.home.ui

import app.analytics3.AnalyticsEvent
import android.view.View

internal class HomeFragmentInitMapButtons1(private val fragment: HomeFragment) : kotlin.jvm.functions.Function1<
        View, Unit> {
    override fun invoke(it: View) {
        fragment.viewModel().apply {
            navigator.navigate(layersDestination)
            analyticsTracker.track(AnalyticsEvent.HomeLayerClick)
        }
    }
}
