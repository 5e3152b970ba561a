/*
 * Emits a single Unit into the receiving flow collector, then returns.
 */
package com.ixvolix.user.createmyplace.ui

import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<Unit>.mapAddressTextCollector() {
    emit(Unit)
}
