/*
 * Wraps an upstream flow of service hierarchies so that each hierarchy reaches the collector as a
 * list of named slug groups built by GroupedSlugsCollector.
 */
package com.ixvolix.transport.domain

import app.transport.model.ServiceNameAndSlugs
import app.transport.model.TransportServiceHierarchy
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class GroupedSlugsFlow<T : TransportServiceHierarchy>(
    val upstream: Flow<T>
) : Flow<List<ServiceNameAndSlugs>> {

    override suspend fun collect(collector: FlowCollector<List<ServiceNameAndSlugs>>) {
        // Each collect call builds a fresh GroupedSlugsCollector, so separate collectors share no
        // state.
        upstream.collect(
            collector = GroupedSlugsCollector(
                downstream = collector
            )
        )
    }
}
