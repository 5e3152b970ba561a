/*
 * Holds one shared Paint with anti-aliasing and bitmap filtering turned on.
 */
package image.cache

import android.graphics.Paint

internal class DrawPaints {

    companion object {
        val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
    }
}
