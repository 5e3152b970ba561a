/*
 * Runs the AppAuth login and logout browser flows through activity results and turns them into
 * suspend calls. setLauncher registers two launchers on the ActivityResultCaller whose callbacks
 * emit into loginResult and logoutResult. awaitAuthResult and submitCredentials build an intent,
 * launch it, then suspend on first() of the matching flow until the callback emits. Registration
 * happens in the constructor, so the caller must still accept registrations at that point;
 * launch() unregisters both launchers.
 */
package com.ixvolix.session.data

import android.content.Intent
import android.net.Uri
import androidx.activity.result.ActivityResultCaller
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import android.app.Activity
import net.openid.appauth.AuthorizationException
import net.openid.appauth.AuthorizationResponse
import net.openid.appauth.AuthorizationRequest
import net.openid.appauth.EndSessionRequest
import api.result.EnumValue
import com.ixvolix.commons.session.AuthenticationErrors
import com.ixvolix.core.result.GenericApiError
import java.util.HashMap
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.first
import app.auth2.AuthState
import app.auth3.AuthorizationRequestBundle
import api.result.ApiError
import api.result.Missing
import api.result.Result2
import app.auth4.AuthController

class SessionRequestControllerImpl(
    private val authenticationConfiguration: AuthorizationRequestBundle,
    caller: ActivityResultCaller,
)  : AuthController {

    /**
     * With no replay, a result emitted while nothing collects is dropped, so the awaiting call
     * must already be suspended in first(); the extra buffer slot lets tryEmit succeed from the
     * callback without suspending.
     */
    val loginResult =
        MutableSharedFlow<Result2<net.openid.appauth.AuthorizationResponse, ApiError<AuthenticationErrors>>>(extraBufferCapacity = 1)
    val logoutResult = MutableSharedFlow<Result2<Unit, GenericApiError>>(extraBufferCapacity = 1)

    /**
     * The end-session endpoint comes from the same service configuration that the login request
     * uses.
     */
    fun buildEndSessionRequest(idToken: String?): EndSessionRequest {
        val configuration = authenticationConfiguration.authServiceConfiguration
        val additionalParameters = HashMap<String, String>()
        // The builder generates a random state. idToken may be null and then leaves the hint
        // null.
        // The redirect URI is fixed here rather than taken from the configuration.
        val redirectUri = Uri.parse("com.example.client:/oauth2redirect/edu")
        return EndSessionRequest.Builder(configuration)
            .setIdTokenHint(idToken)
            .setPostLogoutRedirectUri(redirectUri)
            .setAdditionalParameters(additionalParameters)
            .build()
    }

    /**
     * Both are assigned in setLauncher, which init runs, so they are set before any other method
     * can use them.
     */
    private lateinit var loginLauncher: ActivityResultLauncher<Intent>
    private lateinit var logoutLauncher: ActivityResultLauncher<Intent>

    init {
        setLauncher(caller)
    }

    /**
     * Calling this again replaces both launchers with new registrations on the given caller; it
     * does not unregister the previous ones.
     */
    override fun setLauncher(caller: ActivityResultCaller) {
        loginLauncher = caller.registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            // The authorization response comes back in the result's data; a missing response
            // (cancelled or failed flow) is reported as a cancelled login.
            val data = result.data
            // fromIntent yields null when the result intent carries no authorization response
            // extra.
            val response = data?.let { AuthorizationResponse.fromIntent(it) }
            loginResult.tryEmit(
                if (response != null) Result2.Ok(response)
                else Result2.Err(EnumValue<AuthenticationErrors>(AuthenticationErrors.CancelledFlow))
            )
        }
        logoutLauncher = caller.registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            val exception = result.data?.let { AuthorizationException.fromIntent(it) }
            // Logout succeeds only when the activity returned RESULT_OK and no
            // AuthorizationException came back; for example, RESULT_CANCELED yields Server.
            logoutResult.tryEmit(
                if (result.resultCode == Activity.RESULT_OK && exception == null) Result2.Ok(Unit)
                else Result2.Err(GenericApiError.Server)
            )
        }
    }

    override suspend fun awaitAuthResult(): Result2<net.openid.appauth.AuthorizationResponse, ApiError<AuthenticationErrors>> {
      return  try {
            val service =
                authenticationConfiguration.authService
            val loginRequest: AuthorizationRequest = authenticationConfiguration.authRequest


            // The request URI is passed as a possible launch target so the custom tab can prepare
            // that page.
            val customTabsIntent = service.createCustomTabsIntentBuilder(loginRequest.toUri()).build()
            val loginRequestIntent: Intent =
                service.getAuthorizationRequestIntent(
                    loginRequest,
                    customTabsIntent,
                )

            // launch returns at once; the response arrives later through the callback registered
            // in setLauncher.
            loginLauncher.launch(
                loginRequestIntent
            )
             // Suspends with no timeout until the next login result is emitted.
             loginResult.first()
        } catch (e: UnsupportedOperationException) {
             Result2.Err(
                Missing
            )
        }
    }

    /**
     * Unregisters both launchers, so setLauncher must run again before awaitAuthResult or
     * submitCredentials can launch.
     */
    override fun launch() {
        loginLauncher.unregister()
        logoutLauncher.unregister()
    }

    /**
     * The authorized state's id token goes out as the logout hint; the call then suspends on
     * logoutResult, and an UnsupportedOperationException becomes Server.
     */
    override suspend fun submitCredentials(authState: AuthState.Authorized): Result2<Unit, GenericApiError> =
        try {

            val request = buildEndSessionRequest(authState.data.idToken)

            val service =
                authenticationConfiguration.authService

            val customTabsIntent = service.createCustomTabsIntentBuilder(request.toUri()).build()
            val logoutRequestIntent: Intent =
                service.getEndSessionRequestIntent(
                    request,
                    customTabsIntent,
                )

            logoutLauncher.launch(
                logoutRequestIntent
            )

            logoutResult.first()
        } catch (e: UnsupportedOperationException) {
            Result2.Err(
                GenericApiError.Server
            )
        }
}
