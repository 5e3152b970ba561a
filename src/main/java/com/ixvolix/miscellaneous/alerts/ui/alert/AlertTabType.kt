/*
 * Names the two alert tabs: lines, and stops with stations.
 */
package com.ixvolix.miscellaneous.alerts.ui.alert

enum class AlertTabType {
    Lines,
    StopsAndStations
}
