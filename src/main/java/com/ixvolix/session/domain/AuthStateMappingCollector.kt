package com.ixvolix.session.domain

import app.auth2.AuthData
import app.auth2.AuthState
import kotlinx.coroutines.flow.FlowCollector
import net.openid.appauth.AuthState as OidcAuthState

internal class AuthStateMappingCollector(
    private val collector: FlowCollector<AuthState>
): FlowCollector<OidcAuthState> {

    // Turns the library's auth state into the app's auth state before passing it on.
    override suspend fun emit(value: OidcAuthState) {
        val authState = when {
            // Authorized only when there is no authorization exception and the access token or the
            // id token (of the last token response, else of the last authorization response)
            // exists; whichever is missing becomes an empty string.
            value.authorizationException == null && (value.accessToken != null || (value.lastTokenResponse?.idToken ?: value.lastAuthorizationResponse?.idToken) != null) -> {
                AuthState.Authorized(AuthData(
                    accessToken = value.accessToken ?: "",
                    idToken = value.lastTokenResponse?.idToken ?: value.lastAuthorizationResponse?.idToken ?: ""
                ))
            }
            else -> AuthState.Unauthorized
        }
        collector.emit(authState)
    }
}
