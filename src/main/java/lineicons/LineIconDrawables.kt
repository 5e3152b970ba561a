package lineicons

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import com.ixvolix.commons.pridetix.IconShape
import com.ixvolix.commons.pridetix.LineIcon
import com.ixvolix.commons.pridetix.LineIconSize

/**
 * Draws a line icon as a square bitmap of the given size: a Compound icon is its shape filled with
 * the route colour and the text in the text colour; a Referenced icon, whose image is not bundled,
 * is a grey circle with its id.
 */
fun LineIcon.toDrawable(context: Context, lineIconSize: LineIconSize): BitmapDrawable {
    val size = context.resources.getDimensionPixelSize(lineIconSize.dimensionRes).coerceAtLeast(1)
    val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)
    val (background, foreground, text, shape) = when (this) {
        is LineIcon.Compound -> listOf(
            routeColor.resolveColor(context), textColor.resolveColor(context), this.text, this.shape
        )
        is LineIcon.Referenced -> listOf(Color.GRAY, Color.WHITE, id, IconShape.Circle)
    }
    val fill = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = background as Int }
    val bounds = RectF(0f, 0f, size.toFloat(), size.toFloat())
    if (shape == IconShape.Circle) canvas.drawOval(bounds, fill)
    else canvas.drawRoundRect(bounds, size / 8f, size / 8f, fill)
    val label = text as String
    val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = foreground as Int
        textAlign = Paint.Align.CENTER
        textSize = size * if (label.length > 3) 0.3f else 0.45f
        isFakeBoldText = true
    }
    val baseline = size / 2f - (textPaint.descent() + textPaint.ascent()) / 2f
    canvas.drawText(label, size / 2f, baseline, textPaint)
    return BitmapDrawable(context.resources, bitmap)
}

/** Same as [toDrawable], named as the stop detail lists call it. */
fun LineIcon.getDrawable(context: Context, size: LineIconSize): BitmapDrawable = toDrawable(context, size)
