/*
 * Turns the triple of services, mode and location into the services around that location.
 * Supported modes query the services repository with the location, the slugs flattened from the
 * service list and the mode, while unsupported modes emit a single empty list.
 */
package com.ixvolix.transport.around.ui

import com.ixvolix.commons.location.Location
import com.ixvolix.transport.utils.isSupportedTransportMode
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf
import params.AroundLocationParams
import kotlin.Triple

private suspend fun specialFlatMapLatest5(collector: FlowCollector<List<*>>, triple: Triple<List<*>, com.ixvolix.transport.around.domain.AroundTransportMode, Location?>, viewModel: AroundDetailViewModelImpl) : Unit  {
  val serviceList = triple.component1()
  val transportMode = triple.component2()
  val location = triple.component3()
  return collector.emitAll(if (transportMode.isSupportedTransportMode()) {
    // The location may be null here and is passed to the params unchanged.
    viewModel.servicesRepository.servicesAround(AroundLocationParams(location, AroundDetailViewModelImpl.Companion.flattenSlugs(viewModel, serviceList), transportMode))
  } else {
    flowOf(emptyList<Any>())
  })
}
