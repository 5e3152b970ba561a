/*
 * Input for sending an incidence; message defaults to an empty string when omitted.
 */
package obtatia.incidence

import com.ixvolix.commons.obtatia.ObtatiaId
import com.ixvolix.obtatia.incidence.domain.ObtatiaIncidenceTypeId

data class SendObtatiaIncidenceParams(
    val obtatiaId: ObtatiaId,
    val incidenceType: ObtatiaIncidenceTypeId,
    val message: String = ""
)
