/*
 * Holds one home-screen widget's saved stop, line directions and last update time.
 */
package app.widget2

data class WidgetDataEntity(
    @JvmField val appWidgetId: Int,
    @JvmField val stopId: String,
    @JvmField val linesWithDirections: List<String>,
    @JvmField val lastUpdate: Long
)
