/*
 * Maps each library auth state from the upstream flow to the app's AuthState through
 * AuthStateMappingCollector as it is collected.
 */
package com.ixvolix.session.domain

import app.auth2.AuthState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import net.openid.appauth.AuthState as OidcAuthState

internal class AuthStateMappingFlow(
    private val upstream: Flow<OidcAuthState>
): Flow<AuthState> {

    override suspend fun collect(collector: FlowCollector<AuthState>) {
        upstream.collect(AuthStateMappingCollector(collector))
    }
}
