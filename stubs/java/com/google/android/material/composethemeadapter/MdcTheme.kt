/*
 * Stands for MdcTheme of com.google.android.material:compose-theme-adapter, which is not served here.
 * Only what the app calls: MdcTheme { ... } reads the Material Components colours of the surrounding
 * view theme (its Context) and provides them to Compose as MaterialTheme colours. Attributes the theme
 * does not set keep the Compose Material light (or dark) default.
 */
package com.google.android.material.composethemeadapter

import android.content.Context
import android.util.TypedValue
import androidx.annotation.AttrRes
import androidx.compose.material.Colors
import androidx.compose.material.MaterialTheme
import androidx.compose.material.darkColors
import androidx.compose.material.lightColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.core.content.ContextCompat
import com.google.android.material.R

@Composable
fun MdcTheme(
    context: Context = LocalContext.current,
    content: @Composable () -> Unit,
) {
    val colors = remember(context.theme) { readMdcColors(context) }
    // Only colours reach MaterialTheme here, so typography and shapes stay Compose defaults,
    // unlike the library's MdcTheme, which also reads them from the theme's text and shape
    // appearances.
    MaterialTheme(colors = colors, content = content)
}

private fun readMdcColors(context: Context): Colors {
    // Any theme is read here, unlike the library, which throws when the theme does not extend
    // Theme.MaterialComponents.
    val isLight = readBoolean(context, R.attr.isLightTheme) ?: true
    val defaults = if (isLight) lightColors() else darkColors()
    return Colors(
        primary = readColor(context, androidx.appcompat.R.attr.colorPrimary) ?: defaults.primary,
        primaryVariant = readColor(context, R.attr.colorPrimaryVariant) ?: defaults.primaryVariant,
        secondary = readColor(context, R.attr.colorSecondary) ?: defaults.secondary,
        secondaryVariant = readColor(context, R.attr.colorSecondaryVariant) ?: defaults.secondaryVariant,
        background = readColor(context, android.R.attr.colorBackground) ?: defaults.background,
        surface = readColor(context, R.attr.colorSurface) ?: defaults.surface,
        error = readColor(context, androidx.appcompat.R.attr.colorError) ?: defaults.error,
        onPrimary = readColor(context, R.attr.colorOnPrimary) ?: defaults.onPrimary,
        onSecondary = readColor(context, R.attr.colorOnSecondary) ?: defaults.onSecondary,
        onBackground = readColor(context, R.attr.colorOnBackground) ?: defaults.onBackground,
        onSurface = readColor(context, R.attr.colorOnSurface) ?: defaults.onSurface,
        onError = readColor(context, R.attr.colorOnError) ?: defaults.onError,
        isLight = isLight,
    )
}

private fun readColor(context: Context, @AttrRes attr: Int): Color? {
    val value = TypedValue()
    if (!context.theme.resolveAttribute(attr, value, true)) return null
    return when {
        value.type in TypedValue.TYPE_FIRST_COLOR_INT..TypedValue.TYPE_LAST_COLOR_INT -> Color(value.data)
        value.resourceId != 0 -> Color(ContextCompat.getColor(context, value.resourceId))
        else -> null
    }
}

private fun readBoolean(context: Context, @AttrRes attr: Int): Boolean? {
    val value = TypedValue()
    if (!context.theme.resolveAttribute(attr, value, true)) return null
    return if (value.type == TypedValue.TYPE_INT_BOOLEAN) value.data != 0 else null
}
