/*
 * An accessor that reads V from a target and is also valued.
 */
package app.bindings

interface NamedProperty<T, V> : Accessor<T, V>, Valued<V>
