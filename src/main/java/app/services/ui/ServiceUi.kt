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
) {
    /** As the services' view model builds it: the type's icon, and whether the user opened the group. */
    constructor(
        typeId: Int,
        serviceName: TranslatedText,
        id: String,
        operators: List<OperatorModel>,
        selected: Boolean,
    ) : this(id, typeId, serviceName, operators, selected)
}
