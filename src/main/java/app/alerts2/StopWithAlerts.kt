/*
 * Groups stops with alerts into favorites, bus, subway, train and other lists; every list defaults
 * to empty.
 */
package app.alerts2

import app.transport.model.StopBasicInfo

data class StopWithAlerts(
    val favorites: List<StopBasicInfo> = emptyList(),
    val bus: List<StopBasicInfo> = emptyList(),
    val subway: List<StopBasicInfo> = emptyList(),
    val train: List<StopBasicInfo> = emptyList(),
    val others: List<StopBasicInfo> = emptyList(),
)
