/*
 * Carries one alert for display: translated title, description and link, its type, whether it was
 * seen, and its start and optional end date.
 */
package app.alerts2

import com.ixvolix.commons.transport.AlertType
import com.ixvolix.core.utils.TextWrapper

data class AlertModel(
    val id: String,
    val title: TextWrapper.TranslatedText,
    val startDate: Long,
    val endDate: Long?,
    val description: TextWrapper.TranslatedText,
    val seen: Boolean,
    val type: AlertType,
    val url: TextWrapper.TranslatedText,
)
