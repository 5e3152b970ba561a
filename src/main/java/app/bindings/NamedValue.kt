/*
 * A valued callable over V that also returns a string from get.
 */
package app.bindings

interface NamedValue<V> : Valued<V>, km.a_2<V> {
    fun get(): String
}
