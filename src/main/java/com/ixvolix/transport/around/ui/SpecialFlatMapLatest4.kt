/*
 * Builds map markers for a services list and pairs them with the current selection. Marker
 * generation receives the data source, the marker settings, the services and whether the view is
 * not embedded; combine then emits applySelection's result whenever either the markers or the
 * selection changes.
 */
package com.ixvolix.transport.around.ui

import datasource.TransportDataSource
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filterNotNull

private suspend fun specialFlatMapLatest4(collector: FlowCollector<List<*>>, services: List<*>, viewModel: AroundDetailViewModelImpl, source: TransportDataSource) : Unit  {
  val markers = viewModel.markersFlow(source, viewModel.markerSettings, services, !viewModel.isEmbedded)
  // Markers are only emitted once a selection is available
  return collector.emitAll(combine(markers, viewModel.selectedItem.filterNotNull()) { markerList, selected ->
    viewModel.applySelection(markerList, selected)
  })
}
