/*
 * Groups lines with alerts into favorites, bus, subway, train and other lists, each empty unless
 * given.
 */
package app.alerts2

import app.transport.model.LineBasicInfo

data class LineWithAlerts(
    val favorites: List<LineBasicInfo> = emptyList(),
    val bus: List<LineBasicInfo> = emptyList(),
    val subway: List<LineBasicInfo> = emptyList(),
    val train: List<LineBasicInfo> = emptyList(),
    val others: List<LineBasicInfo> = emptyList(),
)
