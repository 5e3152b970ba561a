/*
 * Sends an analytics event through the alerts fragment's screen spec each time the user starts
 * dragging the tab pager.
 */
package alerts.ui

import androidx.viewpager2.widget.ViewPager2
import app.analytics2.AppAnalyticsEvent
import com.ixvolix.miscellaneous.alerts.ui.alert.AlertsFragment

internal class AlertsPageChangeListener(private val alertsFragment: AlertsFragment) :
    ViewPager2.OnPageChangeCallback() {
    // State 1 is dragging: the user started swiping between tabs
    override fun onPageScrollStateChanged(state: Int) {
        // Only the change into dragging sends the event; settling and idle states send nothing.
        if (state == 1) {
            alertsFragment.screenSpec.analytics.onEvent(AppAnalyticsEvent.AlertsStationTabClickEvent)
        }
    }
}
