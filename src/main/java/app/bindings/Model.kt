/*
 * Exposes a list of choices, a readiness flag and the current selection.
 */
package app.bindings

interface Model {
    fun getItems(): List<Choice>

    fun getIsReady(): Boolean

    fun getSelection(): Selectable
}
