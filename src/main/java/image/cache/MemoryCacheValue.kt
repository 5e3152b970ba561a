package image.cache

import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable

/**
 * Result of [ImageFetcher.fetch]: a drawable and whether it was sampled.
 */
class MemoryCacheValue(drawable: BitmapDrawable, isSampled: Boolean) {

    /**
     * The resulting drawable.
     */
    val drawable: Drawable = drawable
    /**
     * Whether the image was sampled.
     */
    val isSampled = isSampled


    /**
     * Equal when both the drawable and the sampled flag match; identity is checked first.
     */
    override fun equals(other: Any?) = when {
        this === other -> true
        other is MemoryCacheValue -> this.drawable == other.drawable && this.isSampled == other.isSampled
        else -> false
    }

    /**
     * Uses the same two fields as equals with a 31 multiplier, so equal values hash alike.
     */
    override fun hashCode() = drawable.hashCode() * 31 + isSampled.hashCode()
}
