package imaging

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import androidx.core.graphics.drawable.toBitmap
import coil.ImageLoader
import coil.imageLoader as coilImageLoader

/** The app's Coil image loader (BaseApplication's). */
val Context.imageLoader: ImageLoader get() = coilImageLoader

/** The drawable drawn into a bitmap of its size. */
fun Drawable.drawableToBitmap(): Bitmap = toBitmap()
