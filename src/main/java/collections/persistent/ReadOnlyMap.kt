/*
 * Read-only Map whose builder returns an ImmutableMapBuilder with the same key and value types.
 */
package collections.persistent

import maps.ImmutableMapBuilder

interface ReadOnlyMap<K, out V>: Map<K, V> {
    fun builder(): ImmutableMapBuilder<K, @UnsafeVariance V>
}
