/*
 * Computes a square size from the display metrics each time getSize is called. Two providers count
 * as equal when they wrap equal contexts.
 */
package ui.size

import android.content.Context
import coil.size.Dimension
import kotlin.math.max

/**
 * Resolves to a square whose sides are the larger display dimension, in pixels.
 */
class ContextSizeProvider(
    private val context: Context
) : SizeProvider {
    override suspend fun getSize(): Size2 {
        val extremesDp = context.resources.displayMetrics.run {
            // On a 1080x2400 display, both sides become Pixels(2400); because max ignores
            // orientation, rotating the device gives the same result.
            Dimension.Pixels(max(widthPixels, heightPixels))
        }

        return Size2(
            width = extremesDp,
            height = extremesDp,
        )
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return other is ContextSizeProvider && context == other.context
    }

    override fun hashCode(): Int = context.hashCode()
}
