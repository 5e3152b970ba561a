package app.alerts

import com.ixvolix.commons.transport.AlertType
import com.ixvolix.core.utils.TextWrapper
import com.ixvolix.miscellaneous.alerts.domain.AlertTransportType

/**
 * Has no seen flag, so building an AlertEntity from this needs that value from elsewhere.
 */
data class AlertsUpdate(
    val alertId: String,
    val title: TextWrapper.TranslatedText,
    val description: TextWrapper.TranslatedText,
    val url: TextWrapper.TranslatedText,
    val cities: List<String>,
    val startDate: Long,
    val endDate: Long?,
    val type: AlertType,
    val transportType: AlertTransportType
)
