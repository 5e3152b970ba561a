package widgetdata

import app.transport.model.LineBasicInfo
import app.transport.model.StopBasicInfo
import com.ixvolix.commons.transport.StopId

typealias WidgetDataSource = widgetsource.WidgetDataSource
typealias WidgetStopLines = widgetsource.WidgetStop
typealias StopIconsDataSource = stopicons.StopIconsDataSource

/**
 * A favourite stop with its lines, each with the directions (headsign, direction id) that pass the stop, the
 * favourite's alias (empty: none) and, for a widget's stop, its last real-time update (0: never).
 * The widget's pieces read it by several names (info/basicInfo, alias/customName).
 */
data class Stop2(
    val stop: StopBasicInfo,
    val lines: Map<LineBasicInfo, List<Pair<String?, Int?>>>,
    val tag: String,
    val lastUpdate: Long,
) : Comparable<Stop2> {
    val info: StopBasicInfo get() = stop
    val basicInfo: StopBasicInfo get() = stop
    val alias: String get() = tag
    val customName: String get() = tag

    /** By alias (or name), then id. */
    override fun compareTo(other: Stop2): Int =
        compareValuesBy(this, other, { it.tag.ifEmpty { it.stop.name } }, { it.stop.id })
}

/** What the configuration saves for a widget: each stop id with its chosen line keys. */
data class WidgetRequest(val id: Int, val lines: Map<String, List<String>>) {
    val widgetId: Int get() = id
    val stopLines: Map<String, List<String>> get() = lines
}

/** The widget and the stop whose real times were fetched again. */
data class WidgetDataLastUpdateParams(val appWidgetId: Int, val slug: StopId)
