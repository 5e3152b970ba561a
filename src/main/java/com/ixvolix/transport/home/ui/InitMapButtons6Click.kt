/*
 * Callback that animates the map camera to the captured marker's position.
 */
package com.ixvolix.transport.home.ui

import binding.MapScreenBinding
import com.ixvolix.map.wrapper.models.MapMarker

internal class HomeFragmentInitMapButtons6Click(
    private val fragment: HomeFragment,
    private val binding: MapScreenBinding,
    private val marker: MapMarker
) : () -> Unit {
    override fun invoke() {
        // The flag is read at call time, so a false value makes the callback do nothing.
        if (fragment.viewModel().centerOnMarker.value) {
            binding.map.animateCameraTo(
                latLng = marker.position
            )
        }
    }
}
