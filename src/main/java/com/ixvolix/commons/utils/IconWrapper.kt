/*
 * Gives one Parcelable type for an icon held as a drawable resource or a ready Bitmap, so callers
 * get a Bitmap the same way.
 */
package com.ixvolix.commons.utils

import android.content.res.Resources
import android.graphics.Bitmap
import android.os.Parcelable
import androidx.annotation.DrawableRes
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.toBitmap
import kotlinx.parcelize.Parcelize

@Parcelize
sealed class IconWrapper : Parcelable {
    abstract fun toBitmap(resources: Resources): Bitmap?

    @Parcelize
    class Resource(@DrawableRes val resId: Int) : IconWrapper() {
        // Null when the drawable lookup returns null; otherwise the drawable is drawn at its
        // intrinsic size.
        override fun toBitmap(resources: Resources): Bitmap? =
            ResourcesCompat.getDrawable(resources, resId, null)?.toBitmap()
    }


    @Parcelize
    class BitmapIcon(val bitmap: Bitmap) : IconWrapper() {
        override fun toBitmap(resources: Resources): Bitmap? = bitmap
    }
}
