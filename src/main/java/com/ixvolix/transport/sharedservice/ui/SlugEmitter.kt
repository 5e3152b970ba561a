/*
 * Sends each service's slug, wrapped as a Slug and paired with its data-type options, to the use
 * case; nothing is emitted to a downstream flow.
 */
package com.ixvolix.transport.sharedservice.ui

import app.transport.model.TransportNode
import com.ixvolix.commons.transport.ServiceDataTypeOptions
import com.ixvolix.commons.transport.Slug
import usecase.UseCase2

class SlugEmitter(private val collector: UseCase2<Pair<Slug, List<ServiceDataTypeOptions>>, Unit>) :
    kotlinx.coroutines.flow.FlowCollector<TransportNode.Service2> {
    override suspend fun emit(value: TransportNode.Service2) {
        collector(Slug(value.slug) to value.dataTypeOptions)
    }
}
