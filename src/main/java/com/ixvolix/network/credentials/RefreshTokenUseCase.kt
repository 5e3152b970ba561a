/*
 * Refreshes the session through the token refresher. On success it hands the new access and
 * refresh tokens to the credentials repository; on failure it maps the error into an
 * authentication error selection. The invoke operator only delegates to refreshToken, so callers
 * get the same result either way.
 */
package com.ixvolix.network.credentials

import errors.ErrorMapper
import com.ixvolix.commons.session.AuthenticationErrors
import api.result.Result2
import api.result.Selection
import app.auth.CredentialsRepository
import app.auth.TokenRefresher
import usecase.UseCase2

class RefreshTokenUseCase(
    private val credentialsRepository: CredentialsRepository,
    private val tokenRefresherDataSource: TokenRefresher,
) : UseCase2<Unit, Result2<Unit, Selection<AuthenticationErrors>>> {
    override suspend operator fun invoke(params: Unit): Result2<Unit, Selection<AuthenticationErrors>> {
        return refreshToken()
    }

    suspend fun refreshToken(): Result2<Unit, Selection<AuthenticationErrors>> {
        return when (val refreshResult = tokenRefresherDataSource.refreshToken()) {
            is Result2.Ok -> {
                // Both tokens are set only on success, the access token first, so a failed refresh
                // changes no stored credentials here.
                credentialsRepository.setToken(refreshResult.value.token)
                credentialsRepository.setRefreshToken(refreshResult.value.refreshToken)
                Result2.Ok(Unit)
            }
            is Result2.Err -> {
                val mapped = ErrorMapper.toAuthSelection(refreshResult.error)
                Result2.Err(mapped)
            }
        }
    }
}
