package app.transport.model

import com.ixvolix.commons.transport.ServiceOperatorType
import com.ixvolix.core.utils.TextWrapper

/**
 * One service with its operators; the operators list may be empty.
 */
data class ServiceModel(
    val slug: String,
    val type: ServiceOperatorType,
    val serviceName: TextWrapper.TranslatedText,
    val operators: List<OperatorModel>,
)
