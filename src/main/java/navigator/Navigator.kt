package navigator

import androidx.navigation.NavDirections
import navigation.events.NavigationEvents

/** A flow screen's navigation, over the app's navigation events. */
class Navigator(private val events: NavigationEvents) {
    fun navigateBack() = events.navigateBack()

    /** Leaves the flow: its screen closes. */
    fun exitFlow() = events.navigateBack()

    fun openStopDetails(directions: NavDirections) = events.navigate(directions)
}
