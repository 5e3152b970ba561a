/*
 * Answers an OkHttp authentication challenge by refreshing the token, storing the new access and
 * refresh tokens, and rebuilding the rejected request with the decorator's authorization header.
 * Returning null after a failed refresh tells OkHttp to stop retrying and pass the challenge
 * response back to the caller.
 */
package com.ixvolix.network.credentials

import api.result.Result2
import app.auth.BearerTokenHeader
import app.auth.CredentialsRepository
import app.auth.TokenRefresher
import kotlinx.coroutines.runBlocking
import okhttp3.Authenticator
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route

internal class TokenAuthenticator(
    private val decorator: BearerTokenHeader,
    private val credentialsRepository: CredentialsRepository,
    private val tokenRefresherDatasource: TokenRefresher,
) : Authenticator {
    // Retries the request with fresh credentials unless the refresh failed
    override fun authenticate(
        route: Route?,
        response: Response
    ): Request? {
        // runBlocking is used because OkHttp calls Authenticator synchronously, while refreshToken
        // is a suspend call.
        return runBlocking {

            when (val refreshResult = tokenRefresherDatasource.refreshToken()) {
                is Result2.Ok -> {
                    credentialsRepository.setToken(refreshResult.value.token)
                    credentialsRepository.setRefreshToken(refreshResult.value.refreshToken)
                    Result2.Ok(Unit)
                }

                is Result2.Err -> {
                    refreshResult
                }
            }
        }
            .takeIf { it !is Result2.Err }
            ?.let {
                response.request.newBuilder().apply {
                    decorator.addAuthorization(this)
                }.build()
            }
    }
}
