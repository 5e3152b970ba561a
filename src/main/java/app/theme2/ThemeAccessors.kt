package app.theme2

import androidx.compose.material.Typography
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import com.ixvolix.compose.theme.LocalColors
import com.ixvolix.compose.theme.LocalMotionDuration
import com.ixvolix.compose.theme.LocalTypography

/**
 * Centralized accessor for the current theme configuration: colors, typography
 * and motion durations, read from the composition locals.
 */
object ThemeAccessors {
    /**
     * Plain floats, not Dp, so callers must convert before layout use.
     */
    val spacingSmall = 16f
    val spacingLarge = 48f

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
}
