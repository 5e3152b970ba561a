/*
 * Redraws a cluster marker's icon on each animation frame, scaled by the animator's current value.
 * Each frame clears the shared canvas, draws the icon bitmap scaled about its top-left corner and
 * offset from the anchor, then sets target as the marker's icon. The marker only ever shows
 * target, so the drawing reaches it only if the canvas is backed by target.
 */
package app.map

import android.animation.ValueAnimator
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.Rect
import com.ixvolix.map.google.wrapper.GoogleMapsWrapper
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.Marker

class ClusterIconAnimationListener(private val marker: Marker,
    private val mapWrapper: GoogleMapsWrapper,
    private val originalRect: Rect,
    private val anchorX: Int,
    private val anchorY: Int,
    private val canvas: Canvas,
    private val icon: Bitmap,
    private val target: Bitmap) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        val newScale = animation.animatedValue as Float
        if (marker.id == null) return
        val width = originalRect.right
        val height = originalRect.bottom
        // Clearing to transparent first keeps the previous frame's larger or smaller drawing from
        // showing through.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
        val saveCount = canvas.save()
        // With anchorX 100, width 40 and scale 1.5, this gives (100 - 60) / 2 = 20. The y
        // translation puts the bottom of the scaled icon exactly on anchorY.
        val xOffset = (anchorX - width * newScale) / 2
        val translation = anchorY - height * newScale
        canvas.translate(xOffset, translation)
        // The nested save/restore pairs undo the translation and scaling even if drawing throws,
        // so the next frame starts from an untransformed canvas.
        try {
            val scaleSaveCount = canvas.save()
            canvas.scale(newScale, newScale, 0f, 0f)
            try {
                canvas.drawBitmap(icon, originalRect, originalRect, null)
            } finally {
                canvas.restoreToCount(scaleSaveCount)
            }
        } finally {
            canvas.restoreToCount(saveCount)
        }
        marker.setIcon(BitmapDescriptorFactory.fromBitmap(target))
    }
}
