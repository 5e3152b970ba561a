/*
 * A cold flow: each collect runs the upstream hierarchy flow through a
 * SlugIconsAndColorsCollector, so each hierarchy becomes one map for the caller.
 */
package com.ixvolix.transport.domain

import com.ixvolix.commons.theming.ThemedColor
import com.ixvolix.commons.theming.ThemedIcon
import com.ixvolix.commons.transport.Slug
import app.transport.model.TransportServiceHierarchy
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import app.transport2.AllSlugsWithIconsAndColorsUseCase

class SlugIconsAndColorsFlow(
    private val upstream: Flow<TransportServiceHierarchy?>,
    private val config: AllSlugsWithIconsAndColorsUseCase,
) : Flow<Map<Slug, Pair<ThemedIcon, ThemedColor>>?> {
    override suspend fun collect(collector: FlowCollector<Map<Slug, Pair<ThemedIcon, ThemedColor>>?>) {
        // Runs in the collector's coroutine. Upstream errors and cancellation pass through
        // unchanged.
        upstream.collect(SlugIconsAndColorsCollector(collector, config))
    }
}
