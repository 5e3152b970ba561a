/*
 * Fetches the current ride from ObtatiaRepository for ObtatiaLocationUseCase: invoke ignores its
 * Unit params and delegates to fetchUser, which returns an Ok result unchanged, including a null
 * ride.
 */
package com.ixvolix.obtatia.domain

import com.ixvolix.core.result.UiApiError
import errors.ErrorMapper
import app.talnorix.ObtatiaLocationUseCase
import app.talnorix.ObtatiaRepository
import api.result.Result2
import ride.PicmiRide

/**
 * Uses a [ObtatiaRepository] to get the user's obtatia data,
 * mapping API errors to [UiApiError].
 */
class GetUserObtatiaUseCaseImpl(
    private val obtatiaUserDataSource: ObtatiaRepository,
) : ObtatiaLocationUseCase {
    override suspend operator fun invoke(params: Unit): Result2<PicmiRide?, UiApiError> = fetchUser()

    private suspend fun fetchUser(): Result2<PicmiRide?, UiApiError> =
        when (val result = obtatiaUserDataSource.getCurrentRide()) {
            is Result2.Ok -> result
            is Result2.Err -> Result2.Err(result.error.run {
                // Only the error value is converted through ErrorMapper, and a new Err is built
                // around the mapped result.
                ErrorMapper.map(this)
            })
        }
}
