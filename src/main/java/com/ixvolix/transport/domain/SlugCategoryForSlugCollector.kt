/*
 * For every hierarchy, emits the slug that findNodeInfo reports for the requested slug, or null
 * when it finds nothing.
 */
package com.ixvolix.transport.domain

import app.transport.model.TransportServiceHierarchy
import com.ixvolix.commons.transport.Slug
import com.ixvolix.commons.transport.findNodeInfo
import kotlinx.coroutines.flow.FlowCollector

class SlugCategoryForSlugCollector<T : TransportServiceHierarchy>(
    val downstream: FlowCollector<Slug?>,
    val slug: String
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        // The raw string is wrapped back into a Slug, and a null at either step becomes a null
        // emission.
        downstream.emit(findNodeInfo(slug, value.rootElements)?.slug?.let(::Slug))
    }

}
