package app.widget2

/**
 * Keyed by appWidgetId, the same id WidgetRepository operations take.
 */
data class WidgetDataEntity(
    val appWidgetId: Int,
    val stopId: String,
    val linesWithDirections: List<String>,
    val lastUpdate: Long
)
