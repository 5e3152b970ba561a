/*
 * Emits the given loading flag once into the collector by wrapping it in a one-value flow and
 * forwarding it with emitAll.
 */
package com.ixvolix.transport.around.ui

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow

private suspend fun specialFlatMapLatest1(collector: FlowCollector<Boolean>, isLoading: Boolean) : Unit  {
  return collector.emitAll(flow { emit(isLoading) })
}
