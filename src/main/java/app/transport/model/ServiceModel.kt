package app.transport.model

import com.ixvolix.commons.transport.ServiceOperatorType
import com.ixvolix.commons.transport.Slug
import com.ixvolix.core.utils.TextWrapper

/**
 * One service with its operators; the operators list may be empty.
 */
data class ServiceModel(
    val slug: String,
    val type: ServiceOperatorType,
    val serviceName: TextWrapper.TranslatedText,
    val operators: List<OperatorModel>,
) {
    /** As the grouped services' use case builds it: the operator's category slug, its type and its name. */
    constructor(
        slug: Slug,
        operator: ServiceOperatorType,
        name: TextWrapper.TranslatedText,
        operators: List<OperatorModel>,
    ) : this(slug.value, operator, name, operators)
}
