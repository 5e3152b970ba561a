/*
 * Supplies a category stream only for the car mode, which reads the category flow under a fixed
 * category key, while every other mode gets a single empty list instead of no emission at all.
 */
package com.ixvolix.transport.around.ui

import bridge.categoryFlow
import com.ixvolix.transport.around.domain.AroundTransportMode
import datasource.TransportDataSource
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf

private suspend fun specialFlatMapLatest3(collector: FlowCollector<List<*>>, mode: com.ixvolix.transport.around.domain.AroundTransportMode, source: TransportDataSource) : Unit  {
  return collector.emitAll(if (mode == AroundTransportMode.Car) {
    categoryFlow("cat-cotxe", source)
  } else {
    flowOf(emptyList<Any>())
  })
}
