package com.ixvolix.session.data

import android.net.Uri
import android.text.TextUtils
import android.util.Base64
import com.ixvolix.commons.session.AuthenticationErrors
import com.ixvolix.core.result.GenericApiError
import errors.toApiError
import java.util.Collections
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.serialization.decodeFromString
import app.auth2.UserInfo
import net.openid.appauth.ClientAuthentication
import net.openid.appauth.b_2
import net.openid.appauth.c_2
import net.openid.appauth.f
import net.openid.appauth.g_2
import net.openid.appauth.a_2
import app.auth3.AuthResultCallback
import pn.d_2
import pn.g_2 as pnUtil
import pn.a_2 as pnParams
import preferences.PreferencesDataSource
import api.result.ApiError
import result.Result
import app.auth4.AuthRepository

class AuthenticationRepositoryImpl(
    private val authService: c_2,
    private val clientSecret: ClientAuthentication,
    private val appPrefs: PreferencesDataSource
) : AuthRepository {
    /**
     * Builds a new state from the authorization response alone. Scope falls back to w.i when the
     * response's D is null.
     */
    override fun createService(authResponse: b_2): a_2 {
        val authState = a_2()
        authState.d = authResponse
        authState.c = null
        authState.e = null
        authState.a = null
        authState.g = null
        val scope = authResponse.D
        authState.b = scope ?: authResponse.w.i

        return authState
    }

    override suspend fun exchangeToken(response: b_2): Result<g_2, ApiError<AuthenticationErrors>> {
        // Token request for exchanging the authorization code, without extra parameters
        val exchangeParameters: Map<String, String> = Collections.emptyMap()
        sj.b_2.g0(exchangeParameters, "additionalExchangeParameters cannot be null")
        // A missing code throws instead of returning an Err, since there is nothing to exchange.
        if (response.z == null) {
            throw IllegalStateException("authorizationCode not available for exchange request")
        }
        val authorizationRequest: d_2 = response.w
        val builder = f.a_2(authorizationRequest.a, authorizationRequest.b)
        sj.b_2.e0("authorization_code", "grantType cannot be null or empty")
        builder.d = "authorization_code"
        val redirectUri: Uri? = response.w.h
        // A null redirect URI is allowed. Only a present one must have a scheme.
        if (redirectUri != null) {
            sj.b_2.g0(redirectUri.scheme, "redirectUri must have a scheme")
        }
        builder.e = redirectUri
        val codeVerifier: String? = response.w.l
        if (codeVerifier != null) {
            pnUtil.a(codeVerifier)
        }
        builder.i = codeVerifier
        val authorizationCode: String? = response.z
        sj.b_2.h0(authorizationCode, "authorization code must not be empty")
        builder.g = authorizationCode
        builder.j = pnParams.b(exchangeParameters, f.k)
        val nonce: String? = response.w.k
        // An empty nonce is stored as null, so "" and null produce the same request.
        if (TextUtils.isEmpty(nonce)) {
            builder.c = null
        } else {
            builder.c = nonce
        }
        val tokenRequest = builder.a()

        // Bridges the callback call to suspension. Resuming the continuation more than once would
        // throw IllegalStateException.
        val result = suspendCoroutine<Result<g_2, GenericApiError>> { continuation ->
            authService.b(tokenRequest, clientSecret, AuthResultCallback(continuation))
        }
        // Ok passes through unchanged. Only the error is converted from GenericApiError to
        // ApiError<AuthenticationErrors>.
        return when (result) {
            is Result.Ok -> result
            is Result.Err -> Result.Err(result.error.toApiError())
        }
    }

    override fun updateState(authState: a_2, tokenResponse: g_2): a_2 {
        authState.d(tokenResponse)
        return authState
    }

    /**
     * Takes the second dot-separated segment, Base64-decodes it and parses it as JSON, e.g.
     * "x.y.z" gives "y". A null a() becomes "", which has no second segment, so that user emits
     * nothing.
     */
    override fun getUserInfo(): Flow<UserInfo> = appPrefs.userIdFlow.map { userId ->
        val claims = a_2.b(userId).a() ?: ""
        val base = claims.split(".").getOrNull(1)?.let {
            json.decodeFromString<UserInfoData>(String(Base64.decode(it, Base64.DEFAULT)))
        }
        if (base != null) UserInfo(base.givenName, base.familyName, base.email) else null
    }.filterNotNull()


    /**
     * Any failure to restore the state yields an empty a_2 instead of ending the flow with an
     * error.
     */
    override fun getAuthState(): Flow<a_2> =
        appPrefs.userIdFlow.map { userId ->
            try {
                a_2.b(userId)
            } catch (e: Exception) {
                a_2()
            }
        }

    /**
     * Only persists authState.c() to preferences. No request is made here.
     */
    override suspend fun refreshToken(authState: a_2) {
        appPrefs.saveSessionToken(authState.c())
    }


}
