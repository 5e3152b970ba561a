/*
 * Callback that moves the view model's camera to the selected map position.
 */
package com.ixvolix.transport.home.ui

import com.ixvolix.map.wrapper.models.MapLatLng

private class BindMapLatLngSelect(private val fragment: HomeFragment) : (MapLatLng) -> Unit {
    override fun invoke(it: MapLatLng) {
        fragment.viewModel.moveCameraTo(it)
    }
}
