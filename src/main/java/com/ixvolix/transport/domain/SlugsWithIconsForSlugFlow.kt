/*
 * Exposes as a flow the slug-to-icon map for every service list the upstream emits, delegating the
 * URL building to SlugsWithIconsForSlugCollector.
 */
package com.ixvolix.transport.domain

import app.transport.model.TransportNode
import app.transport2.SlugsWithIconsForSlugUseCase
import com.ixvolix.commons.theming.ThemedIcon
import com.ixvolix.commons.transport.Slug
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SlugsWithIconsForSlugFlow<T>(
    val upstream: Flow<List<T>>,
    val assetBase: SlugsWithIconsForSlugUseCase
) : Flow<Map<Slug, ThemedIcon>> where T : TransportNode.Service2 {

    override suspend fun collect(collector: FlowCollector<Map<Slug, ThemedIcon>>) {
        // A collector is created per collect call, and each upstream list yields one complete map
        // with no merging across emissions.
        upstream.collect(
            collector = SlugsWithIconsForSlugCollector(
                downstream = collector,
                assetBase = assetBase
            )
        )
    }
}
