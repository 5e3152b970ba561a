package com.ixvolix.transport.home.ui

import kotlinx.coroutines.flow.FlowCollector
import state.NavigationOverlay

/**
 * Forwards whether each upstream value is present (non-null) to [downstream].
 */
class HomeNavigationStateSpecialMap<T>(
    private val downstream: FlowCollector<Boolean>
) : FlowCollector<T> {
    /**
     * A null value emits false. A non-null value that is not a NavigationOverlay throws
     * ClassCastException.
     */
    override suspend fun emit(value: T) {
        downstream.emit((value as NavigationOverlay?) != null)
    }
}
