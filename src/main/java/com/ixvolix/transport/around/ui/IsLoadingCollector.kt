package com.ixvolix.transport.around.ui

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

// Emits the loading flag after a short delay
internal class IsLoadingCollector(private val loading: Boolean) {
    suspend operator fun invoke(collector: FlowCollector<Boolean>) {
        // Suspends 300 ms first; cancelling the caller during the wait emits nothing.
        delay(300)
        collector.emit(loading)
    }
}
