/*
 * A selectable item with an optional string id, hash code and matches check.
 */
package app.bindings

interface Identifiable<T> : Selectable {

    fun getId(): String?

    override fun hashCode(): Int

    fun matches(other: Any?): Boolean
}
