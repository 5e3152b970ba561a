/*
 * A LinearLayout that paints its own speech-bubble background in the theme's surface colour,
 * falling back to white. The bubble is a rounded rectangle with a small triangle centred under it.
 * onMeasure adds POINTER_HEIGHT pixels below the measured content so there is room for the
 * triangle, and onDraw fills that strip with the pointer.
 */
package com.ixvolix.map.wrapper.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.widget.LinearLayout
import com.google.android.material.color.MaterialColors
import com.ixvolix.belvotra.R

class CustomInfoWindowView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    private val POINTER_HEIGHT = 30f
    private val POINTER_WIDTH = 20f
    private val BACKGROUND_RADIUS = 20f
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = MaterialColors.getColor(context, R.attr.colorSurface, Color.WHITE)
    }
    private val path = Path()


    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val totalViewWidth = measuredWidth.toFloat()
        // The rectangle stops above the strip added in onMeasure; for a measured height of 130 it
        // spans y 0 to 100, leaving 100 to 130 for the pointer.
        val totalViewHeight = (measuredHeight - POINTER_HEIGHT).toFloat()

        // Background of info window
        canvas.drawRoundRect(0f, 0f, totalViewWidth, totalViewHeight, BACKGROUND_RADIUS, BACKGROUND_RADIUS, paint)
        // Pointer of info window
        val pointerCenterX = (measuredWidth / 2).toFloat()
        val pointerOffsetY = measuredHeight - POINTER_HEIGHT
        path.fillType = Path.FillType.EVEN_ODD
        path.moveTo(pointerCenterX - POINTER_WIDTH / 2, pointerOffsetY)
        // The tip sits at the bottom edge (pointerOffsetY plus POINTER_HEIGHT equals
        // measuredHeight), and the base spans POINTER_WIDTH around the centre.
        path.lineTo(pointerCenterX, POINTER_HEIGHT + pointerOffsetY)
        path.lineTo(pointerCenterX + POINTER_WIDTH / 2, pointerOffsetY)
        path.lineTo(pointerCenterX - POINTER_WIDTH / 2, pointerOffsetY)
        path.close()
        canvas.drawPath(path, paint)
        // Clears the shared path so the next draw does not append a second triangle to this one.
        path.reset()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // If the children measure 100 px tall, the view reports 130, and the extra 30 px hold the
        // pointer.
        setMeasuredDimension(measuredWidth, measuredHeight + POINTER_HEIGHT.toInt())
    }
}
