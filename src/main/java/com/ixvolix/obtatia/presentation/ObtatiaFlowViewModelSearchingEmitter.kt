/*
 * Emits a single false into the given flow collector and returns.
 */
package com.ixvolix.obtatia.presentation

import kotlinx.coroutines.flow.FlowCollector

private class ObtatiaFlowViewModelSearchingEmitter {
    suspend operator fun invoke(flow: FlowCollector<Boolean>) {
        flow.emit(false)
    }
}
