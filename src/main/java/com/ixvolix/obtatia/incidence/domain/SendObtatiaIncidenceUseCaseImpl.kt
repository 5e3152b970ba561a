package com.ixvolix.obtatia.incidence.domain

import api.result.Result2
import com.ixvolix.core.result.UiApiError
import errors.ErrorMapper
import obtatia.incidence.IncidenceApi
import obtatia.incidence.SendIncidenceUseCase
import obtatia.incidence.SendObtatiaIncidenceParams

/**
 * Implementació del cas d'ús per enviar una incidència de Obtatia.
 *
 * Aquesta classe proporciona la lògica per enviar una nova incidència a través de la font de dades remota.
 *
 * @property obtatiaIncidencesRemoteDataSource Font de dades remota per a les operacions d'incidències.
 */
internal class SendObtatiaIncidenceUseCaseImpl(
    private val obtatiaIncidencesRemoteDataSource: IncidenceApi
) : SendIncidenceUseCase {

    /**
     * Executa el cas d'ús per enviar una incidència.
     *
     * Crida al mètode de la font de dades remota i retorna el resultat, convertint l'error a [UiApiError].
     *
     * @param params Paràmetres per a l'enviament de la incidència.
     * @return Resultat de l'operació, que pot ser un èxit amb Unit o un error amb [UiApiError].
     */
    override suspend fun invoke(params: SendObtatiaIncidenceParams): Result2<Unit, UiApiError> {
        // The Ok result is passed through unchanged. Only the error is converted through
        // ErrorMapper, so callers see UiApiError and never the remote error type.
        return when (val result = obtatiaIncidencesRemoteDataSource.sendIncidence(
            obtatiaId = params.obtatiaId.value,
            incidenceTypeId = params.incidenceType.id,
            message = params.message
        )) {
            is Result2.Ok -> result
            is Result2.Err -> Result2.Err(ErrorMapper.toUiApiError(result.error))
        }
    }
}
