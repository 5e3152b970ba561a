/*
 * Refreshes an OAuth access token with AppAuth. It reads a serialized AuthState from preferences,
 * sends a refresh_token grant through the AuthorizationService, and returns the new access token
 * along with the updated, re-serialized state. The private extension turns the callback-based
 * token request into a suspend call, and its failures come back as exceptions that refreshToken
 * maps to Result2 errors.
 */
package com.ixvolix.session.data

import app.auth.RefreshTokenResponse
import app.auth.TokenRefresher
import com.ixvolix.commons.session.AuthenticationErrors
import api.result.EnumValue
import java.util.Collections
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.flow.first
import logging.Log2
import net.openid.appauth.AuthState
import net.openid.appauth.AuthorizationException
import net.openid.appauth.AuthorizationService
import net.openid.appauth.ClientAuthentication
import net.openid.appauth.TokenRequest
import net.openid.appauth.TokenResponse
import preferences.PreferencesDataSource
import api.result.ApiError
import api.result.Result2
import api.result.Unknown

class TokenRefresherDataSourceImpl(
    private val clientSecret: ClientAuthentication,
    private val authService: AuthorizationService,
    private val appPrefs: PreferencesDataSource,
    private val rethrowErrors: Boolean
) : TokenRefresher{

    override suspend fun refreshToken(): Result2<RefreshTokenResponse, ApiError<AuthenticationErrors>> {
        return try {
            val authResponse = appPrefs.userIdFlow.first()
            // The double-bang throws when no state is stored, and that lands in the generic catch
            // rather than the AuthorizationException branch.
            val authState = AuthState.jsonDeserialize(authResponse!!)

            val refreshResponse = authService.exchangeRefreshToken(authState = authState)

            // refreshToken carries the whole serialized AuthState, not just the refresh token, and
            // a null access token becomes an empty string.
            Result2.Ok(
                RefreshTokenResponse(
                    token = refreshResponse.accessToken ?: "",
                    refreshToken = refreshResponse.jsonSerializeString()
                )
            )
        } catch (e: AuthorizationException) {
            // AuthorizationException reaches here through the callback's resumeWithException, so a
            // failed token exchange maps to TokenError.
            Result2.Err(EnumValue<AuthenticationErrors>(AuthenticationErrors.TokenError))
        } catch (e: Exception) {
            // With rethrowErrors set, other exceptions, including the helper's check failures,
            // propagate instead of becoming Unknown.
            if (rethrowErrors) throw e
            Log2.e(e.stackTraceToString())
            Result2.Err(Unknown)
        }
    }

    // Builds a refresh-token request from the stored auth state and updates that state with the response.
    private suspend fun AuthorizationService.exchangeRefreshToken(
        authState: AuthState
    ): AuthState = suspendCoroutine { continuation ->
        val emptyMap = Collections.emptyMap<String, String>()

        // Both checks throw IllegalStateException before any request is sent.
        check(authState.refreshToken != null) { "No refresh token available for refresh request" }

        val authConfig = checkNotNull(authState.lastAuthorizationResponse) {
            "No authorization configuration available for refresh request"
        }

        val request = TokenRequest
            .Builder(
                authConfig.request.configuration,
                authConfig.request.clientId
            ).setGrantType("refresh_token")
            .setScope(null)
            .setRefreshToken(authState.refreshToken)
            .setAdditionalParameters(emptyMap)
            .build()

        this.performTokenRequest(
            request, clientSecret,
            object : AuthorizationService.TokenResponseCallback {
                override fun onTokenRequestCompleted(
                    response: TokenResponse?,
                    exception: AuthorizationException?
                ) {
                    if (response != null) {
                        // update writes the new tokens into the same AuthState object that is
                        // resumed, so the caller serializes the refreshed state.
                        authState.update(response, null)
                        continuation.resume(authState)
                    } else {
                        // The fallback is a plain Exception, so refreshToken reports it as Unknown
                        // rather than TokenError.
                        continuation.resumeWithException(
                            exception ?: Exception(
                                "Either Response or Exception must not be null"
                            )
                        )
                    }
                }
            })
    }
}
