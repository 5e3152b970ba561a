package buttonconfig

import androidx.compose.ui.graphics.painter.Painter
import com.ixvolix.compose.components.ButtonIconPositioning

/** A button's emphasis (the cards' name for button.ButtonStyle). */
typealias ButtonStyle = button.ButtonStyle

/** An icon drawn in a button, before or after its label. */
sealed class ButtonIcon {
    class FromPainter(val painter: Painter, val positioning: ButtonIconPositioning) : ButtonIcon()
}
