/*
 * Stores arbitrary values keyed by their Class. Equality and hashing are delegated to the backing
 * map.
 */
package app.image.request

/**
 * Defines a set of arbitrary typed values.
 */
class Tags internal constructor(
    internal val tags: Map<Class<*>, Any>,
) {
    override fun equals(other: Any?) = this === other || other is Tags && tags == other.tags

    override fun hashCode() = tags.hashCode()

    override fun toString() = "Tags(tags=$tags)"

    companion object {
        @JvmField val EMPTY = Tags(emptyMap())
    }
}
