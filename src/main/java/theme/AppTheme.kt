package theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.theme2.ThemeAccessors

/** The colours the line detail sheet reads by role, taken from the app's Compose theme palette. */
class AppColors(
    val surface: Color,
    val onSurface: Color,
    val primary: Color,
    val textPrimary: Color,
    val surfaceVariant: Color,
    val onSurfaceVariant: Color,
    val warning: Color,
    val onWarning: Color,
    val iconTint: Color,
)

/** The text styles the line detail sheet reads by role, taken from the app's Compose typography. */
class AppTypography(
    val body1: TextStyle,
    val body2: TextStyle,
    val headline: TextStyle,
    val tab: TextStyle,
)

val appColors: AppColors
    @Composable
    @ReadOnlyComposable
    get() = ThemeAccessors.currentThemeColors.let {
        AppColors(
            surface = it.surface,
            onSurface = it.onSurface,
            primary = it.primary,
            textPrimary = it.onBackgroundHighContrast,
            surfaceVariant = it.alternativeBackground,
            onSurfaceVariant = it.onBackgroundMidContrast,
            // The palette has no warning role: an amber notice with dark text.
            warning = Color(0xFFFFC107),
            onWarning = Color(0xFF212121),
            iconTint = it.onBackgroundMidContrast,
        )
    }

val appTypography: AppTypography
    @Composable
    @ReadOnlyComposable
    get() = ThemeAccessors.currentTypography.let { AppTypography(it.body1, it.body2, it.h6, it.button) }

/** The sheets' margin around their content. */
val defaultPadding: Dp = 16.dp

/** The same values as one object, as the route list reads them. */
object AppTheme {
    val colors: AppColors
        @Composable
        @ReadOnlyComposable
        get() = appColors

    val typography: AppTypography
        @Composable
        @ReadOnlyComposable
        get() = appTypography

    /** The smallest touch target (Material's 48dp). */
    val touchTargetSize: Dp = 48.dp
}
