/*
 * Holds one alert ready for display, with text wrapped as translated text; endDate may be null,
 * and the type label and icon are kept as Int values.
 */
package alerts.ui

import com.ixvolix.core.utils.TextWrapper
import java.util.Date

data class AlertUi(
    val id: String,
    val title: TextWrapper.TranslatedText,
    val startDate: Date,
    val endDate: Date?,
    val description: TextWrapper.TranslatedText,
    val seen: Boolean,
    val alertTypeString: Int,
    val alertTypeIcon: Int,
    val url: TextWrapper.TranslatedText,
)
