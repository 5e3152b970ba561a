/*
 * Collects map moves, passed through lifecycleFlow with the given owner, into a StateCollector for
 * the fragment; it suspends while collecting.
 */
package com.ixvolix.user.createmyplace.ui

import androidx.lifecycle.s_2
import app.map2.MapMove
import compose.bridge.lifecycleFlow
import kotlinx.coroutines.flow.Flow

suspend fun observeMapMoves(flow: Flow<MapMove>, lifecycleOwner: s_2, fragment: CreateMyPlaceFragment) {
    lifecycleFlow(lifecycleOwner, "lifecycle", flow).collect(StateCollector(fragment))
}
