package analytics

/** The place screen's events, under the names its pieces (ShowDetailEditClick, ShowDetailRouteClick) import. */
object AnalyticsEvent {
    val EditMyPlace = analytics.events.AnalyticsEvent.EditMyPlace
    val RouteToMyPlace = analytics.events.AnalyticsEvent.RouteToMyPlace
}
