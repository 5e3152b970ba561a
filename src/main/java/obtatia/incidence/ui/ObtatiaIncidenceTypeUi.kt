/*
 * Pairs an incidence type id with its translated title for display.
 */
package obtatia.incidence.ui

import com.ixvolix.core.utils.TextWrapper
import com.ixvolix.obtatia.incidence.domain.ObtatiaIncidenceTypeId

data class ObtatiaIncidenceTypeUi(
    val id: ObtatiaIncidenceTypeId,
    val title: TextWrapper.TranslatedText
) {
    /**
     * The empty companion lets extension functions be declared on it.
     */
    companion object
}
