/*
 * Reports tab switches on the lines pager to analytics: the selected position indexes the view
 * model's transportTabs, that tab's transport type maps to an analytics tab, and the tracker
 * receives a LinesTabSelected event.
 */
package app.lines2

import androidx.viewpager2.widget.ViewPager2
import com.ixvolix.commons.transport.TransportType
import com.ixvolix.miscellaneous.analytics.LineTabAnalytics
import com.ixvolix.miscellaneous.lines.ui.LinesFragment
import app.analytics2.AppAnalyticsEvent

internal class LinesPageChangeListener(private val fragment: LinesFragment) :
    ViewPager2.OnPageChangeCallback() {

    override fun onPageSelected(position: Int) {
        fragment.viewModel.run {
            // The position must lie within transportTabs, so the pager's page count has to match
            // that list.
            analyticsTabFor(fragment.viewModel.transportTabs[position].tabTitle)?.let {
                analytics.onEvent(AppAnalyticsEvent.LinesTabSelected(it))
            }
        }
    }

    private fun analyticsTabFor(type: TransportType): LineTabAnalytics? = when (type) {
        TransportType.Bus -> LineTabAnalytics.Bus
        TransportType.Train -> LineTabAnalytics.Train
        TransportType.Subway -> LineTabAnalytics.Subway
        TransportType.Others -> LineTabAnalytics.Others
        // Favourites has no analytics counterpart, so selecting it sends nothing.
        TransportType.Favourite -> null
    }
}
