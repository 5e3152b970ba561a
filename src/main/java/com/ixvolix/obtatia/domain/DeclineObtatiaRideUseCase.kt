/*
 * Asks the repository to decline the ride by its numeric id. A success is passed through
 * unchanged, and a failure is mapped to a UiApiError for the UI.
 */
package com.ixvolix.obtatia.domain

import api.result.Result2
import app.talnorix.ObtatiaRepository
import com.ixvolix.commons.obtatia.ObtatiaId
import com.ixvolix.core.result.UiApiError
import errors.toUiApiError
import ride.PicmiRide
import usecase.UseCase2

/** Declines the taxi offered for the ride and answers the updated ride. */
class DeclineObtatiaRideUseCase(
    private val repository: ObtatiaRepository,
) : UseCase2<ObtatiaId, Result2<PicmiRide, UiApiError>> {
    /**
     * The Ok result is returned as is; only Err is rebuilt, because its error type changes.
     */
    override suspend fun invoke(params: ObtatiaId): Result2<PicmiRide, UiApiError> =
        when (val result = repository.declineObtatia(params.value)) {
            is Result2.Ok -> result
            is Result2.Err -> Result2.Err(result.error.toUiApiError())
        }
}
