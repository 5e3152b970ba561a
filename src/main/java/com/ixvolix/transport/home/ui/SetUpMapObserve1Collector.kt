/*
 * Moves the map camera to each emitted latitude, longitude and zoom triple, unless the home sheet
 * is currently the root sheet.
 */
package com.ixvolix.transport.home.ui

import com.ixvolix.map.wrapper.models.MapLatLng
import app.home.map.HomeSheetState

internal class HomeFragmentSetUpMapObserve1Collector(private val fragment: HomeFragment) : kotlinx.coroutines.flow.FlowCollector<
        Triple<Number, Number, Number>> {
    override suspend fun emit(value: Triple<Number, Number, Number>) {
        // The values are converted from Number, so any numeric type is accepted; for example,
        // Triple(52, 4.9, 12.5) gives 52.0, 4.9 and 12.5f.
        val latitude = value.first.toDouble()
        val longitude = value.second.toDouble()
        val zoomLevel = value.third.toFloat()
        val isOnRootSheet = fragment.viewModel().sheetState().value is
                HomeSheetState.RootSheet
        // On the root sheet the value is dropped, not deferred. Any other sheet state animates the
        // camera with shouldOffset set to false.
        if (!isOnRootSheet) {
            val map = fragment.binding().map
            map.animateCameraWithZoom(
                latLng = MapLatLng(latitude, longitude),
                zoom = zoomLevel,
                shouldOffset = false,
            )
        }
    }
}
