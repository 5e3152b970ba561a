package app.ui.button

import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * Color of the text and icon inside a button.
 */
sealed class ButtonContentColor {
    object Default : ButtonContentColor()

    /** Low-emphasis content. */
    data class Low(val color: Color) : ButtonContentColor() {
        companion object {
            /**
             * Composable because it reads onSurface from the current MaterialTheme, so the color
             * follows the active theme.
             */
            @Composable fun rememberLow(): Low =
                Low(color = MaterialTheme.colors.onSurface)
        }
    }

    /** Lowest emphasis content. */
    data class Lowest(val color: Color) : ButtonContentColor() {
        companion object
    }

    object Highest : ButtonContentColor()

    companion object {
        /** The secondary buttons' colours: outlined, as [Highest]. */
        val Secondary: ButtonContentColor get() = Highest
    }
}
