/*
 * Always returns the size it was built with, and equality and hash follow that size, so providers
 * built with equal sizes are interchangeable.
 */
package ui.size

class FixedSizeProvider(
    private val size: Size2
) : SizeProvider {
    override suspend fun getSize(): Size2 {
        return size
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return other is FixedSizeProvider && size == other.size
    }

    override fun hashCode(): Int = size.hashCode()
}
