package com.ixvolix.transport.domain

import app.transport.model.ServiceNameAndSlugs
import app.transport.model.TransportNode
import app.transport.model.TransportServiceHierarchy
import kotlinx.coroutines.flow.FlowCollector
import com.ixvolix.commons.transport.findNode

class GroupedSlugsCollector<T : TransportServiceHierarchy>(
    val downstream: FlowCollector<List<ServiceNameAndSlugs>>
) : FlowCollector<T> {

    /**
     * Emits exactly one list per hierarchy, which is empty when the public transport key is absent
     * or is not a Category.
     */
    override suspend fun emit(value: T) {
        // Children of the public transport category, or nothing if it is missing
        val elements = findNode("cat-transport-public", value.rootElements)
            ?.let { it as? TransportNode.Category }
            ?.elements
            ?.values
            .orEmpty()

        // Only nested categories are grouped; plain services are skipped
        val output = elements.mapNotNull {
            // This when is an expression without else, so adding a TransportNode subtype stops
            // compilation here.
            when (it) {
                is TransportNode.Category -> ServiceNameAndSlugs(
                    name = it.name,
                    slugs = it.getSlugs()
                )

                is TransportNode.Service2 -> null
            }
        }

        downstream.emit(output)
    }
}
