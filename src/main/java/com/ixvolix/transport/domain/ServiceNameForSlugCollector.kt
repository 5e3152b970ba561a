/*
 * Maps each upstream hierarchy to the name of the service that has the requested slug, emitting
 * exactly one downstream value per hierarchy.
 */
package com.ixvolix.transport.domain

import app.transport.model.TransportNode
import app.transport.model.TransportServiceHierarchy
import com.ixvolix.core.utils.TextWrapper
import kotlinx.coroutines.flow.FlowCollector

class ServiceNameForSlugCollector<T : TransportServiceHierarchy>(
    val downstream: FlowCollector<TextWrapper.TranslatedText?>,
    val slug: String
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        // The result is null when the lookup finds nothing or finds a node that is not a Service2.
        downstream.emit((value.findBySlug(slug) as? TransportNode.Service2)?.name)
    }
}
