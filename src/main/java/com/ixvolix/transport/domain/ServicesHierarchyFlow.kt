/*
 * Turns each list of raw services from upstream into a slug-keyed service hierarchy through
 * ServicesHierarchyCollector.
 */
package com.ixvolix.transport.domain

import app.transport.model.TransportServiceHierarchy
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import transport.model.TransportServiceRaw

class ServicesHierarchyFlow(
    val upstream: Flow<List<TransportServiceRaw>>
) : Flow<TransportServiceHierarchy> {

    override suspend fun collect(collector: FlowCollector<TransportServiceHierarchy>) {
        // The hierarchy is rebuilt from the whole list on every emission, so each raw list yields
        // one hierarchy downstream.
        upstream.collect(
            collector = ServicesHierarchyCollector(
                downstream = collector
            )
        )
    }
}
