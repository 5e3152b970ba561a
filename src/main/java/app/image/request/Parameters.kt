/*
 * Holds a read-only map from string keys to Entry values. It can be iterated as key/Entry pairs,
 * and equality and hashing are delegated to that map, so two Parameters with equal maps are
 * interchangeable.
 */
package app.image.request

/**
 * Defines a set of per-request parameters.
 */
class Parameters internal constructor(
    private val entries: Map<String, Entry>,
) : Iterable<Pair<String, Parameters.Entry>> {

    internal constructor() : this(emptyMap())

    class Entry {

        override fun equals(other: Any?) = this === other || other is Entry

        override fun hashCode() = 0

        override fun toString() = "Entry(value=null, memoryCacheKey=null)"
    }

    class Builder internal constructor(parameters: Parameters) {

        /**
         * toMutableMap makes a new map, so edits made through the builder leave the source
         * Parameters unchanged.
         */
        internal val entries = parameters.entries.toMutableMap()
    }

    /**
     * Copies the entries into a new list of pairs first, so the iterator walks a snapshot rather
     * than the live map.
     */
    override fun iterator(): Iterator<Pair<String, Entry>> = entries.map { (k, v) -> k to v }.iterator()

    override fun equals(other: Any?) = this === other || other is Parameters && entries == other.entries

    override fun hashCode() = entries.hashCode()

    override fun toString() = "Parameters(entries=$entries)"

    companion object {
        @JvmField val EMPTY = Parameters()
    }
}
