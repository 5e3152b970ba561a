/*
 * Collects map moves through the fragment's lifecycle flow helper and stores each one in mapMove.
 */
package com.ixvolix.transport.home.ui

import kotlinx.coroutines.flow.Flow
import app.map2.MapMove

@JvmName("observeMapMove")
private suspend fun HomeFragment.bindMapMoveObserver(flow: Flow<MapMove>) {
    compose.bridge.lifecycleFlow(
        lifecycle,
        flow
    ).collect {
        viewModel.mapMove.value = it
    }
}
