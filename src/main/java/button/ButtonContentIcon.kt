package button

import androidx.compose.ui.graphics.painter.Painter
import app.ui.button.ButtonContent

/** A button's icon (the dialogs' name for ButtonContent.WithIcon). */
object ButtonContentIcon {
    @Suppress("FunctionName")
    fun WithIcon(icon: Painter): ButtonContent = ButtonContent.WithIcon(icon)
}
