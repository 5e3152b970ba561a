/*
 * Exposes as a flow the slug that findNodeInfo resolves for one fixed slug, recomputed whenever
 * the upstream emits a new hierarchy.
 */
package com.ixvolix.transport.domain

import app.transport.model.TransportServiceHierarchy
import com.ixvolix.commons.transport.Slug
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SlugCategoryForSlugFlow<T : TransportServiceHierarchy>(
    val upstream: Flow<T>,
    val slug: String
) : Flow<Slug?> {

    override suspend fun collect(collector: FlowCollector<Slug?>) {
        // A null result is still forwarded, so collectors always see one value per hierarchy.
        upstream.collect(
            collector = SlugCategoryForSlugCollector(
                downstream = collector,
                slug = slug
            )
        )
    }
}
