/*
 * A FrameLayout drawn as a sheet with rounded top corners. Its background is a
 * MaterialShapeDrawable filled with the theme surface color, and its children are clipped to a
 * path with the same rounding. Setting cornerRadius rebuilds the background and invalidates the
 * view, so the background and the clip both follow the new radius.
 */
package com.ixvolix.commons.ui.bottomsheet

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.FrameLayout
import com.ixvolix.belvotra.R
import com.google.android.material.color.MaterialColors
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.android.material.shape.RoundedCornerTreatment
import com.google.android.material.shape.ShapeAppearanceModel

class BottomSheetContainer @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?
) : FrameLayout(context, attrs) {

    /**
     * Falls back to white when the theme does not resolve colorSurface.
     */
    private val surfaceColor: Int = MaterialColors.getColor(context, R.attr.colorSurface, Color.WHITE)
    var cornerRadius: Float = 0f
        set(value) {
            field = value
            updateBackground()
            invalidate()
        }

    init {
        cornerRadius = resources.getDimension(R.dimen.sheet_corner_radius)
        updateBackground()
    }

    fun updateBackground() {
        // Only the top corners are rounded
        val shapeAppearance = ShapeAppearanceModel.builder()
            .setTopLeftCornerSize(cornerRadius)
            .setTopRightCornerSize(cornerRadius)
            .setTopLeftCorner(RoundedCornerTreatment())
            .setTopRightCorner(RoundedCornerTreatment())
            .build()

        background = MaterialShapeDrawable(shapeAppearance).apply {
            fillColor = ColorStateList.valueOf(surfaceColor)
        }
    }

    override fun dispatchDraw(canvas: Canvas) {
        // The saved count lets restoreToCount remove the clip after the children draw, so the clip
        // does not carry over to later drawing on this canvas.
        val save = canvas.save()

        val path = Path()

        val radii = floatArrayOf(
            cornerRadius, cornerRadius, // Top-left
            cornerRadius, cornerRadius, // Top-right
            0f, 0f, // Bottom-right
            0f, 0f  // Bottom-left
        )

        // The rectangle covers the whole canvas, so with a radius of 0 children are clipped only
        // to the view bounds.
        path.addRoundRect(
            RectF(0f, 0f, canvas.width.toFloat(), canvas.height.toFloat()),
            radii,
            Path.Direction.CW
        )

        canvas.clipPath(path)

        super.dispatchDraw(canvas)
        canvas.restoreToCount(save)
    }
}
