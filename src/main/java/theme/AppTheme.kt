package theme

import androidx.compose.material.Typography
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.theme2.ThemeAccessors
import app.theme2.ThemeColors

/** The theme's colours under the names the line detail sheet and the taxi flow's screens read by role. */
class AppColors(private val colors: ThemeColors) {
    val primary: Color get() = colors.primary
    val onPrimary: Color get() = colors.onPrimary
    val secondary: Color get() = colors.secondary
    val surface: Color get() = colors.surface
    val onSurface: Color get() = colors.onSurface
    val textPrimary: Color get() = colors.onBackgroundHighContrast
    val surfaceVariant: Color get() = colors.alternativeBackground
    val onSurfaceVariant: Color get() = colors.onBackgroundMidContrast
    // The palette has no warning role: an amber notice with dark text.
    val warning: Color get() = Color(0xFFFFC107)
    val onWarning: Color get() = Color(0xFF212121)
    val iconTint: Color get() = colors.onBackgroundMidContrast
    val accent: Color get() = colors.secondary
    val onAccent: Color get() = colors.onSecondary
    val outline: Color get() = colors.divider
    val border: Color get() = colors.divider
    val borderColor: Color get() = colors.divider
    val textColor: Color get() = colors.onBackground
    val text: Color get() = colors.onBackground
    val textSecondary: Color get() = colors.onBackgroundMidContrast
    val secondaryText: Color get() = colors.onBackgroundMidContrast
}

/** The theme's text styles under the names the line detail sheet and the taxi flow's screens read by role. */
class AppTypography(private val typography: Typography) {
    val body1: TextStyle get() = typography.body1
    val body2: TextStyle get() = typography.body2
    val headline: TextStyle get() = typography.h6
    val tab: TextStyle get() = typography.button
    val title: TextStyle get() = typography.h6
    val titleMedium: TextStyle get() = typography.h6
    val body: TextStyle get() = typography.body1
    val bodyMedium: TextStyle get() = typography.body2
    val subtitle1: TextStyle get() = typography.subtitle1
    val label: TextStyle get() = typography.body2
    val caption: TextStyle get() = typography.caption
    @Suppress("PropertyName")
    val Heller: TextStyle get() = typography.h4
}

/** The motion durations under the name the taxi flow's screens use: [duration] is the medium one. */
class AppMotion(val duration: Long)

val appColors: AppColors
    @Composable @ReadOnlyComposable get() = AppColors(ThemeAccessors.currentThemeColors)

val appTypography: AppTypography
    @Composable @ReadOnlyComposable get() = AppTypography(ThemeAccessors.currentTypography)

/** The sheets' margin around their content. */
val defaultPadding: Dp = 16.dp

/** The same values as one object, as the route list and the taxi flow read them. */
object AppTheme {
    val defaultPadding = 16.dp

    val colors: AppColors
        @Composable @ReadOnlyComposable get() = appColors

    val typography: AppTypography
        @Composable @ReadOnlyComposable get() = appTypography

    /** The smallest touch target (Material's 48dp). */
    val touchTargetSize: Dp = 48.dp

    /** A full screen's margin and an icon button's size (the incidence report's). */
    val screenPadding = 16.dp
    val iconButtonSize = 48.dp
}

@Composable
@ReadOnlyComposable
fun appTypography(): AppTypography = AppTheme.typography

val currentColorScheme: AppColors
    @Composable @ReadOnlyComposable get() = AppTheme.colors

val currentTypography: AppTypography
    @Composable @ReadOnlyComposable get() = AppTheme.typography

val currentMotionDuration: AppMotion
    @Composable @ReadOnlyComposable get() = AppMotion(ThemeAccessors.currentMotionDuration.durationMedium1)

@Composable
@ReadOnlyComposable
fun getCurrentThemeColors(): AppColors = AppTheme.colors
