/*
 * Holds a fixed, ordered list of four category slugs shared as a constant.
 */
package pridetix

import com.ixvolix.commons.transport.Slug

object TransportCategories {
    val CATEGORY_SLUGS: List<Slug> = listOf(
        Slug("cat-bus"),
        Slug("cat-metro"),
        Slug("cat-tren"),
        Slug("cat-tramvia")
    )
}
