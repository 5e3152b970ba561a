package style

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle
import app.theme2.ThemeAccessors

/** The style of the pickup time on a taxi card's header. */
@Composable
fun pickUpTextStyle(): TextStyle = ThemeAccessors.currentTypography.caption
