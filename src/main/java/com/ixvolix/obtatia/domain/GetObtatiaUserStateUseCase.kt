/*
 * Fetches the user's ride eligibility from the repository and hands it to callers through invoke
 * or execute, which return the same result. On success the state passes through unchanged; on
 * failure the error is converted to a UiApiError by ErrorMapper.
 */
package com.ixvolix.obtatia.domain

import api.result.Result2
import api.result.Result2.Err
import api.result.Result2.Ok
import app.talnorix.ObtatiaRepository
import app.talnorix.RideEligibilityState
import com.ixvolix.core.result.UiApiError
import errors.ErrorMapper
import usecase.UseCase2

class GetObtatiaUserStateUseCase(
    private val obtatiaUserDataSource: ObtatiaRepository
) : UseCase2<Unit, Result2<RideEligibilityState, UiApiError>> {

    override suspend fun invoke(input: Unit): Result2<RideEligibilityState, UiApiError> {
        return getUserState()
    }

    /** The same answer, under the name the taxi flow's screen calls. */
    suspend fun execute(input: Unit): Result2<RideEligibilityState, UiApiError> = invoke(input)

    private suspend fun getUserState(): Result2<RideEligibilityState, UiApiError> {
        // Ok is rebuilt so the result carries UiApiError as its error type, and every Err goes
        // through ErrorMapper.
        return when (val result = obtatiaUserDataSource.getRideEligibility()) {
            is Result2.Ok -> Ok(result.value)
            is Result2.Err -> Err(ErrorMapper.toUiError(result.error))
        }
    }
}
