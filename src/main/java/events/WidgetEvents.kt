/*
 * Names the widget's analytics: the event for a real-time update from its stops service, the
 * configuration screen's save event, and that screen's two views.
 */
package events

import tracking.Event
import tracking.Screen

/** The widget's analytics events and screens. */
object WidgetAnalytics {
    object StopsService {
        val UpdateRealTime = Event("widget_update_realtime")
    }
}

object WidgetConfigurationEvent {
    val SaveWidget = Event("widget_configuration_save")
}

object WidgetConfigurationScreen {
    val EmptyFavorites = Screen("widget_configuration_empty_favorites")
    val WithFavorites = Screen("widget_configuration_with_favorites")
}
