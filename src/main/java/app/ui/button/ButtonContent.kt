package app.ui.button

import com.ixvolix.compose.components.ButtonIconPositioning

/** The content of the button. */
sealed class ButtonContent {
    class WithIcon(
        val icon: ButtonIcon?,
        val iconPositioning: ButtonIconPositioning = ButtonIconPositioning.Leading
    ) : ButtonContent()

    object Empty : ButtonContent()

    /**
     * Unlike Empty, Loading and Gone are plain classes, so two separate instances never compare
     * equal.
     */
    class Loading : ButtonContent()

    class Gone : ButtonContent()
}
