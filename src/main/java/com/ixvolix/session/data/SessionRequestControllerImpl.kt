package com.ixvolix.session.data

import android.content.Intent
import android.net.Uri
import androidx.activity.result.b_2
import androidx.activity.result.c_2
import callbacks.Logout
import com.ixvolix.commons.session.AuthenticationErrors
import com.ixvolix.core.result.GenericApiError
import java.util.HashMap
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.first
import login.CatAuth
import app.auth2.AuthState
import net.openid.appauth.AuthorizationManagementActivity
import app.auth3.AuthorizationRequestBundle
import pn.d_2
import pn.h_2
import api.result.ApiError
import api.result.Missing
import result.Result
import app.auth4.AuthController

class SessionRequestControllerImpl(
    private val authenticationConfiguration: AuthorizationRequestBundle,
    caller: b_2,
)  : AuthController {

    /**
     * Replay is 0, so only values emitted while a collector is subscribed are seen. The buffer of
     * one keeps the emitter from suspending.
     */
    val loginResult =
        MutableSharedFlow<Result<net.openid.appauth.b_2, ApiError<AuthenticationErrors>>>(extraBufferCapacity = 1)
    val logoutResult = MutableSharedFlow<Result<Unit, GenericApiError>>(extraBufferCapacity = 1)

    fun buildEndSessionRequest(idToken: String?): h_2 {
        val configuration = authenticationConfiguration.authServiceConfiguration
        val additionalParameters = HashMap<String, String>()
        sj.b_2.g0(configuration, "configuration cannot be null")
        // State may be null. Only a non-null state is checked for emptiness, and the same applies
        // to idToken.
        val state: String? = nf.z4_2.y0()
        if (state != null) {
            sj.b_2.e0(state, "state must not be empty")
        }
        if (idToken != null) {
            sj.b_2.e0(idToken, "idTokenHint must not be empty")
        }
        // The redirect URI is fixed here rather than taken from the configuration.
        val redirectUri = Uri.parse("com.example.client:/oauth2redirect/edu")
        return h_2(configuration, idToken, redirectUri, state, null, t.a_2.k(additionalParameters))
    }

    private lateinit var loginLauncher: c_2<Intent>
    private lateinit var logoutLauncher: c_2<Intent>

    /**
     * Both launchers are lateinit. Using them before setLauncher runs would throw
     * UninitializedPropertyAccessException.
     */
    init {
        setLauncher(caller)
    }

    override fun setLauncher(caller: b_2) {
        loginLauncher = caller.l(
            CatAuth(this),
            e.c_2()
        )
        logoutLauncher = caller.l(
            Logout(4, this),
            e.c_2()
        )
    }

    override suspend fun doLogin(): Result<net.openid.appauth.b_2, ApiError<AuthenticationErrors>> {
      return  try {
            val service =
                authenticationConfiguration.authService
            val loginRequest: d_2 = authenticationConfiguration.authorizationRequest


            val customTabsIntent = service.c(loginRequest,
                service.a().a())


            val loginRequestIntent: Intent =
                AuthorizationManagementActivity.x(
                    service.a,
                    loginRequest,
                    customTabsIntent,
                )

            // Launches first, then suspends on first(). A result emitted before first() subscribes
            // is not replayed.
            loginLauncher.a(
                loginRequestIntent
            )
             loginResult.first()
        } catch (e: UnsupportedOperationException) {
             Result.Err(
                Missing
            )
        }
    }

    override fun launch() {
        loginLauncher.b()
        logoutLauncher.b()
    }

    override suspend fun doLogout(authState: AuthState.Authorized): Result<Unit, GenericApiError> =
        try {

            // A null idToken is allowed and leaves the hint null.
            val request = buildEndSessionRequest(authState.data.idToken)

            val service =
                authenticationConfiguration.authService

            val customTabsIntent = service.c(request,
                service.a().a())

            val logoutRequestIntent: Intent =
                AuthorizationManagementActivity.x(
                    service.a,
                    request,
                    customTabsIntent,
                )

            logoutLauncher.a(
                logoutRequestIntent
            )

            logoutResult.first()
        } catch (e: UnsupportedOperationException) {
            Result.Err(
                GenericApiError.Server
            )
        }
}
