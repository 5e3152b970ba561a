package app.auth3

import auth.AuthRequest
import net.openid.appauth.AuthorizationService
import net.openid.appauth.AuthorizationServiceConfiguration

class AuthorizationRequestBundle(
        val authRequest: AuthRequest,
        val authService: AuthorizationService,
        val authServiceConfiguration: AuthorizationServiceConfiguration
) {
    companion object {
        /**
         * Shared by every instance; "openid" marks the request as OpenID Connect.
         */
        val scopes = listOf("openid", "profile")
    }
}
