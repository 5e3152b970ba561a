/*
 * A button's content is an icon with its placement, empty, loading or gone; Loading and Gone
 * instances compare by identity.
 */
package app.ui.button

import androidx.compose.ui.graphics.painter.Painter
import com.ixvolix.compose.components.ButtonIconPositioning

/** The content of the button. */
sealed class ButtonContent {
    class WithIcon(
        val icon: Painter?,
        val iconPositioning: ButtonIconPositioning = ButtonIconPositioning.Leading
    ) : ButtonContent()

    object Empty : ButtonContent()

    class Loading : ButtonContent()

    class Gone : ButtonContent()
}
