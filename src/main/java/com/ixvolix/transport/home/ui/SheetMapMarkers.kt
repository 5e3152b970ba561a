/*
 * Forwards every marker state from the sheet's view model into this collector, suspending until
 * that flow finishes.
 */
package com.ixvolix.transport.home.ui

import app.home.map.HomeSheetState
import app.map.markers.MapMarkersState
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

suspend fun FlowCollector<MapMarkersState>.collectSheetMapMarkers(
    sheet: HomeSheetState,
) {
    emitAll(sheet.viewModel.markersFlow())
}
