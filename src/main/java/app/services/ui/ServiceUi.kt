package app.services.ui

import app.transport.model.OperatorModel
import com.ixvolix.core.utils.TextWrapper.TranslatedText

/**
 * Data-class equality includes isExpanded, so toggling it produces an unequal value.
 */
data class ServiceUi(
    val id: String,
    val serviceIcon: Int,
    val serviceName: TranslatedText,
    val operators: List<OperatorModel>,
    val isExpanded: Boolean,
)
