/*
 * Packs the services, transport mode and location into one triple, in the order that
 * specialFlatMapLatest5 unpacks them.
 */
package com.ixvolix.transport.around.ui

import com.ixvolix.commons.location.Location
import kotlin.Triple

private suspend fun sharedServicesLambda(services: List<*>, mode: com.ixvolix.transport.around.domain.AroundTransportMode, location: Location?) : Triple<List<*>, com.ixvolix.transport.around.domain.AroundTransportMode, Location?>  {
  return Triple(services, mode, location)
}
