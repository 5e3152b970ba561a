/*
 * Suspending local store for incidence types, whose read returns a nullable list.
 */
package obtatia.incidence

import com.ixvolix.obtatia.incidence.domain.ObtatiaIncidenceType

internal interface IncidenceTypeLocalSource {
    suspend fun getCachedIncidenceTypes(): List<ObtatiaIncidenceType>?
    suspend fun saveIncidenceTypes(types: List<ObtatiaIncidenceType>)
}
