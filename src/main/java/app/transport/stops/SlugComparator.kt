/*
 * Orders slugs by plain string comparison of their values.
 */
package app.transport.stops

import com.ixvolix.commons.transport.Slug

object SlugComparator : Comparator<Slug> {
    override fun compare(first: Slug, second: Slug): Int = first.value.compareTo(second.value)
}
