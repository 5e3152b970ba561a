package app.alerts

import com.ixvolix.commons.transport.AlertType
import com.ixvolix.core.utils.TextWrapper
import com.ixvolix.miscellaneous.alerts.domain.AlertTransportType

/**
 * Holds the AlertsUpdate fields plus seen. endDate may be null, but startDate never is.
 */
data class AlertEntity(
    val alertId: String,
    val title: TextWrapper.TranslatedText,
    val description: TextWrapper.TranslatedText,
    val cities: List<String>,
    val startDate: Long,
    val endDate: Long?,
    val type: AlertType,
    val transportType: AlertTransportType,
    val url: TextWrapper.TranslatedText,
    val seen: Boolean
)
