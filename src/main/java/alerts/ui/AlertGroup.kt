/*
 * Pairs one alert tab type with a flow that emits the transport items shown in that tab.
 */
package alerts.ui

import app.transit.tabs.TransportTabItem
import com.ixvolix.miscellaneous.alerts.ui.alert.AlertTabType
import kotlinx.coroutines.flow.Flow

data class AlertGroup(
    val tabType: AlertTabType,
    val items: Flow<List<TransportTabItem>>
)
