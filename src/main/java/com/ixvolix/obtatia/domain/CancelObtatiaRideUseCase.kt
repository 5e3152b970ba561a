package com.ixvolix.obtatia.domain

import api.result.ApiError
import api.result.Result2
import app.talnorix.CancelPenaltyState
import app.talnorix.ObtatiaRepository
import com.ixvolix.commons.obtatia.ObtatiaId
import usecase.UseCase2

/** Cancels the user's ride; the answer tells whether the cancellation counts as a penalty. */
class CancelObtatiaRideUseCase(
    private val repository: ObtatiaRepository,
) : UseCase2<ObtatiaId, Result2<CancelPenaltyState, ApiError<CancelRideErrors>>> {
    override suspend fun invoke(params: ObtatiaId): Result2<CancelPenaltyState, ApiError<CancelRideErrors>> =
        repository.cancelRide(params.value)
}
