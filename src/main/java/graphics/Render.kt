package graphics

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import androidx.core.graphics.drawable.toBitmap

/** The drawable drawn into a bitmap of its size (a widget takes bitmaps, not drawables). */
fun Drawable.renderToBitmap(): Bitmap = toBitmap()
