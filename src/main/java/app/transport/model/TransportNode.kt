/*
 * Models transport data as a tree: Category nodes map Slug keys to child nodes and Service2 nodes
 * are leaves. getServices and getSlugs recurse through categories and flatten leaf results;
 * category slug lookups pass the elements map to findNode and findNodeInfo.
 */
package app.transport.model

import com.ixvolix.commons.transport.ServiceDataType
import com.ixvolix.commons.transport.ServiceDataTypeOptions
import com.ixvolix.commons.transport.Slug
import com.ixvolix.commons.transport.findNode
import com.ixvolix.commons.transport.findNodeInfo
import com.ixvolix.core.utils.TextWrapper
import java.util.Date

sealed class TransportNode {
    abstract fun findBySlug(slug: String): TransportNode?

    // Returns the category that directly holds the given slug, if any.
    abstract fun findCategory(slug: String): Category?
    abstract fun getServices(): List<Service2>
    /**
     * Only leaves add slugs; a category's own slug field is not included.
     */
    abstract fun getSlugs(): List<Slug>

    data class Category(
        val name: TextWrapper.TranslatedText,
        val elements: Map<Slug, TransportNode>,
        val slug: String,
    ) : TransportNode() {
        override fun findBySlug(slug: String): TransportNode? = findNode(slug, this.elements)
        override fun findCategory(slug: String): Category? {
            // Checks direct keys only, wrapping the string in Slug to match the key type; deeper
            // levels go to findNodeInfo.
            return if (elements.containsKey(Slug(slug))) this
            else findNodeInfo(slug, elements)
        }

        override fun getServices(): List<Service2> {
            // Example: children a (service) and b (category with services c, d) yield [a, c, d] in
            // map iteration order; empty elements yield an empty list.
            return elements.map {
                it.value.getServices()
            }.flatten()
        }

        override fun getSlugs(): List<Slug> {
            return elements.map {
                it.value.getSlugs()
            }.flatten()
        }
    }

    data class Service2(
        val slug: String,
        val name: TextWrapper.TranslatedText,
        val description: TextWrapper.TranslatedText,
        val iconLightId: String?,
        val iconDarkId: String?,
        val logoLightId: String?,
        val logoDarkId: String?,
        val lightColor: Int?,
        val darkColor: Int?,
        val hasRealtime: Boolean,
        val dataUrl: String?,
        val webUrl: String?,
        val dataType: ServiceDataType,
        val dataTypeOptions: List<ServiceDataTypeOptions>,
        val lastFetch: Long? = null,
        val lastStaticDataFetch: Date?,
        val androidLink: String?,
    ) : TransportNode() {

        override fun findBySlug(slug: String): TransportNode? {
            // Exact, case-sensitive string match against this leaf's own slug; no recursion.
            return if (this.slug == slug) this else null
        }

        /**
         * Leaves hold no children.
         */
        override fun findCategory(slug: String): Category? {
            return null
        }

        override fun getServices(): List<Service2> {
            return listOf(this)
        }

        override fun getSlugs(): List<Slug> {
            return listOf(Slug(slug))
        }
    }

}
