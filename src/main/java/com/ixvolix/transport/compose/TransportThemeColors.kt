package com.ixvolix.transport.compose

import androidx.compose.ui.graphics.Color
import app.theme2.ThemeColors

/**
 * Colour roles of the transport sheets, taken from the theme's palette.
 */
val ThemeColors.hintContent: Color get() = onBackgroundMidContrast
val ThemeColors.toolbarButtonContent: Color get() = primary
val ThemeColors.realtimeText: Color get() = secondary
val ThemeColors.secondaryText: Color get() = onBackgroundMidContrast
