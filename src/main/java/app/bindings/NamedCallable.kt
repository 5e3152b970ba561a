/*
 * Something that is invoked to yield an R and reports a name.
 */
package app.bindings

interface NamedCallable<R> {
    fun call(): R
    fun getName(): String
}
