/*
 * A cold flow: each collect routes the upstream hierarchies through a SlugLogosCollector and emits
 * one logo map for each hierarchy.
 */
package com.ixvolix.transport.domain

import com.ixvolix.commons.theming.ThemedIcon
import com.ixvolix.commons.transport.Slug
import app.transport.model.TransportServiceHierarchy
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import app.transport2.AllSlugsLogosUseCase

class SlugLogosFlow(
    private val upstream: Flow<TransportServiceHierarchy>,
    private val config: AllSlugsLogosUseCase,
) : Flow<Map<Slug, ThemedIcon>> {
    override suspend fun collect(collector: FlowCollector<Map<Slug, ThemedIcon>>) {
        // Upstream errors and cancellation reach the caller unchanged.
        upstream.collect(SlugLogosCollector(collector, config))
    }
}
