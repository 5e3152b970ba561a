/*
 * Declares the operations for interactive authorization: attach an activity result caller, launch
 * the flow, submit authorized credentials, and suspend until an AppAuth authorization response or
 * an authentication error arrives.
 */
package app.auth4

import api.result.ApiError
import api.result.Result2
import com.ixvolix.commons.session.AuthenticationErrors
import com.ixvolix.core.result.GenericApiError
import app.auth2.AuthState

interface AuthController : authentication.SessionRequestController {
    fun setLauncher(launcher: androidx.activity.result.ActivityResultCaller)

    fun launch()

    suspend fun submitCredentials(credentials: AuthState.Authorized): Result2<Unit, GenericApiError>

    suspend fun awaitAuthResult(): Result2<net.openid.appauth.AuthorizationResponse, ApiError<AuthenticationErrors>>
}
