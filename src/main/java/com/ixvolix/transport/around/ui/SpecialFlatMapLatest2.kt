/*
 * Loads category data for a transport mode: it first marks the view model as loading, then
 * forwards every list the category flow emits for the mode's category key; servicesUiList2 is the
 * counterpart that sets the flag back to false.
 */
package com.ixvolix.transport.around.ui

import bridge.categoryFlow
import datasource.TransportDataSource
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

private suspend fun specialFlatMapLatest2(collector: FlowCollector<List<*>>, mode: com.ixvolix.transport.around.domain.AroundTransportMode, viewModel: AroundDetailViewModelImpl, source: TransportDataSource) : Unit  {
  viewModel.loadingState.value = true
  return collector.emitAll(categoryFlow(mode.categoryKey, source))
}
