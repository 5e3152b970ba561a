/*
 * Declares repository operations around AppAuth: a nullable AppAuth state flow beside the app's
 * own AuthState flow, building state from an authorization response, exchanging that response for
 * tokens with a typed error, refreshing, and merging a token response into state.
 */
package app.auth4

import api.result.ApiError
import api.result.Result2
import app.auth2.AuthState
import com.ixvolix.commons.session.AuthenticationErrors
import kotlinx.coroutines.flow.Flow

interface AuthRepository {
    val authState: Flow<net.openid.appauth.AuthState?>

    val authStateFlow: Flow<AuthState>

    fun createService(request: net.openid.appauth.AuthorizationResponse): net.openid.appauth.AuthState

    suspend fun requestAuth(
        request: net.openid.appauth.AuthorizationResponse,
    ): Result2<net.openid.appauth.TokenResponse, ApiError<AuthenticationErrors>>

    suspend fun refreshToken(authState: net.openid.appauth.AuthState)

    fun updateState(confined: net.openid.appauth.AuthState, response: net.openid.appauth.TokenResponse): net.openid.appauth.AuthState

}
