/*
 * Collects optional markers, passed through lifecycleFlow with the given owner, into a
 * MarkerCollector that redraws the binding's map; it suspends while collecting.
 */
package com.ixvolix.user.createmyplace.ui

import androidx.lifecycle.s_2
import com.ixvolix.map.wrapper.models.MapMarker
import com.ixvolix.user.databinding.FragmentCreateMyPlaceBinding
import compose.bridge.lifecycleFlow
import kotlinx.coroutines.flow.Flow

suspend fun observeMarkers(flow: Flow<MapMarker?>, lifecycleOwner: s_2, binding: FragmentCreateMyPlaceBinding) {
    lifecycleFlow(lifecycleOwner, "lifecycle", flow).collect(MarkerCollector(binding))
}
