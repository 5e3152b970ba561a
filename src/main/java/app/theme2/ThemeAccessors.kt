package app.theme2

import androidx.compose.material.Typography
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.unit.dp
import com.ixvolix.compose.theme.LocalColors
import com.ixvolix.compose.theme.LocalMotionDuration
import com.ixvolix.compose.theme.LocalTypography

/**
 * Centralized accessor for the current theme configuration: colors, typography
 * and motion durations, read from the composition locals.
 */
object ThemeAccessors {
    /**
     * Spacing in Dp, used directly in padding modifiers.
     */
    val spacingSmall = 16.dp
    val spacingLarge = 48.dp

    /**
     * Read-only composable getters only read composition locals. The value comes from the nearest
     * provider of LocalColors.
     */
    val currentThemeColors: ThemeColors
        @Composable
        @ReadOnlyComposable
        get() = LocalColors.current

    val currentMotionDuration: MotionDuration
        @Composable
        @ReadOnlyComposable
        get() = LocalMotionDuration.current

    val currentTypography: Typography
        @Composable
        @ReadOnlyComposable
        get() = LocalTypography.current

    /** The spacing between a card's blocks. */
    val spacing = spacingSmall

    /** The current colours, under the names the taxi flow's screens use. */
    @Composable
    @ReadOnlyComposable
    fun getCurrentThemeColors(): theme.AppColors = theme.AppColors(currentThemeColors)

    /** The current text styles, under the names the taxi flow's screens use. */
    @Composable
    @ReadOnlyComposable
    fun getCurrentTypography(): theme.AppTypography = theme.AppTypography(currentTypography)
}
