/*
 * Holds an on/off flag for each transport filter type and each alert type, used to filter alerts.
 */
package app.alerts2

import app.transport.model.TransportFilterType
import com.ixvolix.commons.transport.AlertType

data class AlertFilterListModel(
    val transportTypes: Map<TransportFilterType, Boolean>,
    val alertTypes: Map<AlertType, Boolean>,
)
