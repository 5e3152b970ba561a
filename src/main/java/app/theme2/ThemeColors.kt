/*
 * Holds one Color for each semantic UI role. ThemeAccessors reads the current instance from
 * LocalColors and wraps it in theme.AppColors for the taxi screens.
 */
package app.theme2

import androidx.compose.ui.graphics.Color

/**
 * The colors used for theming the application UI, one per semantic role.
 */
data class ThemeColors(
    val primary: Color,
    val primaryVariant: Color,
    val secondary: Color,
    val secondaryVariant: Color,
    val background: Color,
    val surface: Color,
    val error: Color,
    val onPrimary: Color,
    val onSecondary: Color,
    val onBackground: Color,
    val onSurface: Color,
    val onError: Color,
    val alternativeContrastSurface: Color,
    val divider: Color,
    val onBackgroundHighContrast: Color,
    val onBackgroundMidContrast: Color,
    val onBackgroundLowContrast: Color,
    val onBackgroundLowestContrast: Color,
    val standardFabButton: Color,
    val alternativeBackground: Color,
    val onContrastSurface: Color,
    val obtatiaColor: Color,
) {
    /**
     * Empty; it exists so extension members can be attached to ThemeColors.Companion.
     */
    companion object
}
