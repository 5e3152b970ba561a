/*
 * Exchanges an AppAuth authorization response for tokens and keeps the serialized AppAuth state in
 * preferences, exposing it as flows. Every flow here reads the stored string from
 * appPrefs.userIdFlow: restoreAuthState deserializes it, authStateFlow wraps that in
 * AuthStateMappingFlow, and getUserInfo reads the id token claims from it. updateState takes the
 * TokenResponse that requestAuth yields, and refreshToken writes the result back where those flows
 * read it.
 */
package com.ixvolix.session.data

import android.net.Uri
import android.text.TextUtils
import android.util.Base64
import com.ixvolix.commons.session.AuthenticationErrors
import com.ixvolix.core.result.GenericApiError
import java.util.Collections
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.serialization.decodeFromString
import app.auth2.UserInfo
import net.openid.appauth.ClientAuthentication
import net.openid.appauth.AuthorizationResponse
import net.openid.appauth.AuthorizationService
import net.openid.appauth.TokenRequest
import net.openid.appauth.TokenResponse
import net.openid.appauth.AuthState as OidcAuthState
import net.openid.appauth.AuthorizationRequest
import app.auth2.AuthState
import app.auth3.AuthResultCallback
import com.ixvolix.session.domain.AuthStateMappingFlow
import net.openid.appauth.CodeVerifierUtil
import preferences.PreferencesDataSource
import api.result.ApiError
import api.result.Result2
import api.result.EnumValue
import app.auth4.AuthRepository

class AuthenticationRepositoryImpl(
    private val authService: AuthorizationService,
    private val clientSecret: ClientAuthentication,
    private val appPrefs: PreferencesDataSource
) : AuthRepository {
    /**
     * Builds a new state from the authorization response alone. Scope falls back to the request's
     * scope when the response's scope is null.
     */
    override fun createService(authResponse: AuthorizationResponse): OidcAuthState {
        // The null second argument records no authorization error, so the response becomes the
        // state's last authorization response.
        val authState = OidcAuthState(authResponse, null)

        return authState
    }

    /**
     * Each get builds a new flow over appPrefs.userIdFlow, so nothing is cached between reads.
     */
    override val authState: Flow<OidcAuthState?> get() = restoreAuthState()

    override val authStateFlow: Flow<AuthState> get() = AuthStateMappingFlow(restoreAuthState())

    override suspend fun requestAuth(response: AuthorizationResponse): Result2<TokenResponse, ApiError<AuthenticationErrors>> {
        // Token request for exchanging the authorization code, without extra parameters
        val exchangeParameters: Map<String, String> = Collections.emptyMap()
        // A response without a code cannot be exchanged; this throws instead of returning
        // Result2.Err, so callers must handle the exception themselves.
        if (response.authorizationCode == null) {
            throw IllegalStateException("authorizationCode not available for exchange request")
        }
        val authorizationRequest: AuthorizationRequest = response.request
        // The endpoint configuration and client id come from the request attached to the response,
        // so the code is redeemed at the same server that issued it.
        val builder = TokenRequest.Builder(authorizationRequest.configuration, authorizationRequest.clientId)
        builder.setGrantType("authorization_code")
        val redirectUri: Uri? = response.request.redirectUri
        builder.setRedirectUri(redirectUri)
        val codeVerifier: String? = response.request.codeVerifier
        // checkCodeVerifier throws when the verifier breaks the PKCE length or character rules; a
        // null verifier skips the check and is sent as none.
        if (codeVerifier != null) {
            CodeVerifierUtil.checkCodeVerifier(codeVerifier)
        }
        builder.setCodeVerifier(codeVerifier)
        val authorizationCode: String? = response.authorizationCode
        builder.setAuthorizationCode(authorizationCode)
        builder.setAdditionalParameters(exchangeParameters)
        val nonce: String? = response.request.nonce
        // TextUtils.isEmpty is true for both null and "", so an empty nonce is sent as no nonce at
        // all.
        if (TextUtils.isEmpty(nonce)) {
            builder.setNonce(null)
        } else {
            builder.setNonce(nonce)
        }
        val tokenRequest = builder.build()

        // suspendCoroutine suspends until AuthResultCallback resumes the continuation with the
        // outcome of performTokenRequest, and clientSecret authenticates the client at the token
        // endpoint.
        val result = suspendCoroutine<Result2<TokenResponse, GenericApiError>> { continuation ->
            authService.performTokenRequest(tokenRequest, clientSecret, AuthResultCallback(continuation))
        }
        // Every error kind from the token request maps to TokenError, so the underlying
        // GenericApiError does not reach the caller.
        return when (result) {
            is Result2.Ok -> result
            is Result2.Err -> Result2.Err(EnumValue<AuthenticationErrors>(AuthenticationErrors.TokenError))
        }
    }

    override fun updateState(authState: OidcAuthState, tokenResponse: TokenResponse): OidcAuthState {
        // update mutates the given state in place and returns that same instance; the null
        // argument records no token error.
        authState.update(tokenResponse, null)
        return authState
    }

    /**
     * Takes the second dot-separated segment, Base64-decodes it and parses it as JSON, e.g.
     * "x.y.z" gives "y". A null id token becomes "", which has no second segment, so that user
     * emits nothing.
     */
    fun getUserInfo(): Flow<UserInfo> = appPrefs.userIdFlow.map { userId ->
        val claims = (if (userId != null) OidcAuthState.jsonDeserialize(userId).idToken else null) ?: ""
        // The flags select the URL-safe alphabet with no padding and no line wraps, as base64url
        // JWT segments use; json skips any claim UserInfoData does not declare.
        val base = claims.split(".").getOrNull(1)?.let {
            json.decodeFromString<UserInfoData>(String(Base64.decode(it, Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP)))
        }
        if (base != null) UserInfo(base.givenName, base.familyName, base.email) else null
    }.filterNotNull()


    /**
     * Any failure to restore the state yields an empty state instead of ending the flow with an
     * error.
     */
    private fun restoreAuthState(): Flow<OidcAuthState> =
        appPrefs.userIdFlow.map { userId ->
            try {
                // A null stored value makes userId!! throw, which the catch turns into an empty
                // state, just as it does for malformed JSON.
                OidcAuthState.jsonDeserialize(userId!!)
            } catch (e: Exception) {
                OidcAuthState()
            }
        }

    /**
     * Only persists the serialized state to preferences. No request is made here.
     */
    override suspend fun refreshToken(authState: OidcAuthState) {
        appPrefs.saveUserId(authState.jsonSerializeString())
    }


}
