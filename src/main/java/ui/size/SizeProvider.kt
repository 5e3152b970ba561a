/*
 * A suspending source of a Size2; implementations may compute the size or return a fixed one.
 */
package ui.size

interface SizeProvider {
    suspend fun getSize(): Size2
}
