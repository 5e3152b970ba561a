package com.ixvolix.obtatia.incidence.data

import api.ObtatiaApi
import com.ixvolix.core.result.ApiErrorHandling
import com.ixvolix.core.result.GenericApiError
import com.ixvolix.network.obtatia.ObtatiaSendIncidenceRequest
import com.ixvolix.network.obtatia.ObtatiaSendIncidenceType
import com.ixvolix.obtatia.incidence.domain.ObtatiaIncidenceType
import com.ixvolix.obtatia.incidence.domain.ObtatiaIncidenceTypeId
import obtatia.incidence.IncidenceApi
import api.result.Result2

internal class ObtatiaIncidencesRemoteDataSourceImpl(
    private val obtatiaApi: ObtatiaApi,
) : IncidenceApi {
    override suspend fun sendIncidence(obtatiaId: Int, incidenceTypeId: Int, message: String?): Result2<Unit, GenericApiError> =
        ApiErrorHandling.runSuspend {
            // rideId becomes the request id and typeId is wrapped in ObtatiaSendIncidenceType; the
            // observation text is sent unchanged.
            obtatiaApi.sendIncidence(
                ObtatiaSendIncidenceRequest(
                    type = ObtatiaSendIncidenceType(incidenceTypeId),
                    observation = message.orEmpty(),
                    rideId = obtatiaId,
                )
            )
        }

    override suspend fun fetchIncidenceTypes(): Result2<List<ObtatiaIncidenceType>, GenericApiError> {
        // Each item maps to one ObtatiaIncidenceType in the same order, so an empty response gives
        // an empty Ok list; Err passes through unchanged.
        return when (val result = ApiErrorHandling.runSuspend { obtatiaApi.getIncidences() }) {
            is Result2.Ok -> Result2.Ok(result.value.map { data ->
                with(data) {
                    ObtatiaIncidenceType(
                        id = ObtatiaIncidenceTypeId(id),
                        catalan = title.catalan,
                        spanish = title.spanish,
                        english = title.english,
                    )
                }
            })
            is Result2.Err -> result
        }
    }
}
