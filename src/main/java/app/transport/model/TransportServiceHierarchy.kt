/*
 * Holds top-level transport nodes keyed by slug, and offers lookup by slug plus a flat list of
 * services.
 */
package app.transport.model

import com.ixvolix.commons.transport.Slug
import com.ixvolix.commons.transport.findNode

data class TransportServiceHierarchy(
    val rootElements: Map<Slug, TransportNode> = mapOf(),
) {

    fun findBySlug(slug: String): TransportNode? = findNode(slug, rootElements)

    /**
     * Joins the services of every root node in map iteration order; an empty map gives an empty
     * list.
     */
    fun flattenElements(): List<TransportNode.Service2> = rootElements.flatMap { agency -> agency.value.getServices() }

}
