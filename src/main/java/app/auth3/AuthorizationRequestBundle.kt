/*
 * Groups an AppAuth authorization request with its service and service configuration, and holds
 * one scope list shared by every instance.
 */
package app.auth3

import net.openid.appauth.AuthorizationRequest
import net.openid.appauth.AuthorizationService
import net.openid.appauth.AuthorizationServiceConfiguration

class AuthorizationRequestBundle(
        val authRequest: AuthorizationRequest,
        val authService: AuthorizationService,
        val authServiceConfiguration: AuthorizationServiceConfiguration
) {
    companion object {
        val scopes = listOf("openid", "profile")
    }
}
