/*
 * Read-only list contract whose nested SubList is a window onto a source list, bounded by an
 * offset and a length.
 */
package collections.persistent

import checks.Implementations
import collections.AbstractImmutableList

interface ReadOnlyList<out E>: List<E>, Collection<E> {
    /**
     * Holds no copy: every read goes through to source, and nested sublists always point at the
     * same source with a combined offset.
     */
    class SubList<out E>(val source: ReadOnlyList<E>, val offset: Int, toIndex: Int): AbstractImmutableList<E>(), ReadOnlyList<E> {
        var count: Int

        init {
            // Checks the range against source.size before count is set, so a SubList is never
            // built with bounds outside the source.
            Implementations.checkRange(offset, toIndex, source.size)
            this.count = toIndex - offset
        }

        override val size: Int get() = count

        override fun get(index: Int): E {
            Implementations.checkIndex(index, count)
            return source[offset + index]
        }

        /**
         * Offsets add up instead of nesting: SubList(source, 2, 7) has count 5, and its subList(1,
         * 3) becomes SubList(source, 3, 5).
         */
        override fun subList(fromIndex: Int, toIndex: Int): ReadOnlyList<E> {
            Implementations.checkRange(fromIndex, toIndex, count)
            return SubList(source, fromIndex + offset, toIndex + offset)
        }
    }
}
