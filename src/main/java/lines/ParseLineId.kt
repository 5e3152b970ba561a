package lines

import com.ixvolix.commons.transport.Slug

/**
 * Splits a line id as the data load stores it, "<name>_<service slug>" ("M1_metro"), into the name and the slug;
 * null for an id without both.
 */
fun parseLineId(lineId: String): Pair<String, Slug>? {
    val name = lineId.substringBeforeLast('_', "")
    val slug = lineId.substringAfterLast('_', "")
    return if (name.isEmpty() || slug.isEmpty()) null else name to Slug(slug)
}
