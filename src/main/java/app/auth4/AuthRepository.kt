package app.auth4

import api.result.ApiError
import api.result.Result2
import app.auth2.AuthState
import com.ixvolix.commons.session.AuthenticationErrors
import kotlinx.coroutines.flow.Flow

interface AuthRepository {
    /**
     * Elements may be null, so consumers must handle a missing state.
     */
    val authState: Flow<net.openid.appauth.a_2?>

    /**
     * Unlike authState, this emits already mapped AuthState values.
     */
    val authStateFlow: Flow<AuthState>

    fun createService(request: net.openid.appauth.b_2): net.openid.appauth.a_2

    suspend fun requestAuth(
        request: net.openid.appauth.b_2,
    ): Result2<net.openid.appauth.g_2, ApiError<AuthenticationErrors>>

    suspend fun refreshToken(authState: net.openid.appauth.a_2)

    fun updateState(confined: net.openid.appauth.a_2, response: net.openid.appauth.g_2): net.openid.appauth.a_2

}
