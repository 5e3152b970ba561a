/*
 * Emits true for each AuthState that is Authorized and false for any other state, one output per
 * upstream value.
 */
package com.ixvolix.transport.home.ui

import app.auth2.AuthState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class AuthorizedFlow(
    private val upstream: Flow<AuthState>,
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect {
            collector.emit(it is AuthState.Authorized)
        }
    }
}
