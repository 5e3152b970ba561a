/*
 * A flow collector that turns each camera request's location into map coordinates and moves the
 * map camera there, passing the request's animated flag through.
 */
package com.ixvolix.transport.home.ui

import app.ui.common.toMapLatLng
import binding.MapScreenBinding
import kotlinx.coroutines.flow.FlowCollector

internal class HomeFragmentInitMapButtonsObserve3A(
    private val binding: MapScreenBinding,
) : FlowCollector<MoveCamera> {
    override suspend fun emit(value: MoveCamera) {
        val latLng = value.location.toMapLatLng()
        binding.map.animateCameraTo(latLng, animate = value.animated)
    }
}
