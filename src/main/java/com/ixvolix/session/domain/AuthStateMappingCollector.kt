package com.ixvolix.session.domain

import app.auth2.AuthData
import app.auth2.AuthState
import kotlinx.coroutines.flow.FlowCollector
import net.openid.appauth.a_2

internal class AuthStateMappingCollector(
    private val collector: FlowCollector<AuthState>
): FlowCollector<a_2> {

    // Turns the library's auth state into the app's auth state before passing it on.
    override suspend fun emit(value: a_2) {
        val authState = when {
            // Authorized only when g is null and a() or the refresh value (e.e, else d.C) exists;
            // whichever is missing becomes an empty string.
            value.g == null && (value.a() != null || (value.e?.e ?: value.d?.C) != null) -> {
                AuthState.Authorized(AuthData(
                    token = value.a() ?: "",
                    refreshToken = value.e?.e ?: value.d?.C ?: ""
                ))
            }
            else -> AuthState.Unauthorized
        }
        collector.emit(authState)
    }
}
