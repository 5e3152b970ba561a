/*
 * Click handler that pushes MyPlaceState.EditExisting onto screenSpec and then records the
 * EditMyPlace analytics event; the clicked view is unused.
 */
package com.ixvolix.user.createmyplace.ui

import analytics.AnalyticsEvent
import android.view.View

internal class ShowDetailEditClick(
    private val fragment: CreateMyPlaceFragment
) : (View) -> Unit {
    override fun invoke(view: View): Unit = with(fragment) {
        screenSpec.pushScreenState(MyPlaceState.EditExisting)
        screenSpec.analytics.track(AnalyticsEvent.EditMyPlace)
    }
}
