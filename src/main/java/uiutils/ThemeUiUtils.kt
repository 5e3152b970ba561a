package uiutils

import android.content.Context
import android.content.res.Resources
import android.util.TypedValue
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import kotlin.math.roundToInt

/** The colour the theme gives [attr]; 0 (transparent) when the theme sets none. */
@ColorInt
fun Context.resolveThemeColor(@AttrRes attr: Int): Int {
    val value = TypedValue()
    return if (theme.resolveAttribute(attr, value, true)) value.data else 0
}

/** This many dp in pixels, rounded. */
fun Int.toDp(resources: Resources): Int = (this * resources.displayMetrics.density).roundToInt()
