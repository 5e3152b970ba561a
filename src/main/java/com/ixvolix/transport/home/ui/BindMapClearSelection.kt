/*
 * Map position callback that ignores the position and clears the view model's selection.
 */
package com.ixvolix.transport.home.ui

import com.ixvolix.map.wrapper.models.MapLatLng

private class BindMapClearSelection(private val fragment: HomeFragment) : (MapLatLng) -> Unit {
    override fun invoke(it: MapLatLng) {
        fragment.viewModel.clearSelection()
    }
}
