/*
 * Marks a named callable whose call yields a value of type V.
 */
package app.bindings

interface Valued<V> : NamedCallable<V>
