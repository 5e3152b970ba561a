/*
 * Reads a V from a target T and exposes its owner accessor.
 */
package app.bindings

interface Accessor<T, V> : Valued<V>, km.l_2<T, V> {
    fun get(target: T): V
    fun getOwner(): OwnerAccessor<T, V>

    interface OwnerAccessor<T, V> : NamedAction<V>, km.l_2<T, V>
}
