/*
 * Immutable alert record: translated title, description and url, covered cities, a start time and
 * a nullable end time, the alert type, the transport type, and a seen flag.
 */
package app.alerts

import com.ixvolix.commons.transport.AlertType
import com.ixvolix.core.utils.TextWrapper
import com.ixvolix.miscellaneous.alerts.domain.AlertTransportType

data class AlertEntity(
    @JvmField val alertId: String,
    @JvmField val title: TextWrapper.TranslatedText,
    @JvmField val description: TextWrapper.TranslatedText,
    @JvmField val cities: List<String>,
    @JvmField val startDate: Long,
    @JvmField val endDate: Long?,
    @JvmField val type: AlertType,
    @JvmField val transportType: AlertTransportType,
    @JvmField val url: TextWrapper.TranslatedText,
    @JvmField val seen: Boolean
)
