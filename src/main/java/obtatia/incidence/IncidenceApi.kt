/*
 * Remote calls to submit an incidence with optional message and to fetch incidence types, both
 * returning Result2 with GenericApiError.
 */
package obtatia.incidence

import api.result.Result2
import com.ixvolix.core.result.GenericApiError
import com.ixvolix.obtatia.incidence.domain.ObtatiaIncidenceType

internal interface IncidenceApi {
    suspend fun sendIncidence(
        obtatiaId: Int,
        incidenceTypeId: Int,
        message: String?
    ): Result2<Unit, GenericApiError>

    suspend fun fetchIncidenceTypes(): Result2<List<ObtatiaIncidenceType>, GenericApiError>
}
