package com.ixvolix.obtatia.dialogs

import androidx.compose.material.Typography
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import app.theme2.ThemeColors

/** The accent colour of the dialogs' checkbox and secondary buttons. */
internal val ThemeColors.accent: Color get() = secondary

/** The style of the dialogs' checkbox and link labels. */
internal val Typography.label: TextStyle get() = body2
