/*
 * Lets a color be given as a fixed color int or a theme attribute, turned into a concrete color
 * only once a Context is supplied.
 */
package com.ixvolix.commons.utils

import android.content.Context
import android.os.Parcelable
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import com.google.android.material.color.MaterialColors
import kotlinx.parcelize.Parcelize

sealed class ColorWrapper {
    abstract fun resolveColor(context: Context) : Int

    @Parcelize
    data class Color(@ColorInt val value: Int) : ColorWrapper(), Parcelable {
        override fun resolveColor(context: Context): Int = value
    }

    @Parcelize
    data class Attribute(@AttrRes val attrId: Int) : ColorWrapper(), Parcelable {
        /**
         * Looked up in the context's theme on every call, so the result follows that theme.
         */
        override fun resolveColor(context: Context): Int = MaterialColors.getColor(context, attrId, "ColorWrapper.Attribute")
    }
}
