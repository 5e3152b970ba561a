/*
 * Shows a hint row of an optional icon followed by text. Both use the theme's low-contrast
 * on-background color, and the caller's modifier applies to the Row.
 */
package com.ixvolix.compose.components

import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.theme2.ThemeAccessors.currentThemeColors
import app.theme2.ThemeAccessors.currentTypography

@Composable
fun Hint(hintText: String, modifier: Modifier = Modifier, @DrawableRes iconId: Int? = null) {
    // CenterVertically lines up the icon's center with the text's center when their heights
    // differ.
    Row(verticalAlignment = Alignment.CenterVertically, modifier = modifier) {
        // With a null iconId no icon is drawn.
        iconId?.let {
            Icon(
                painter = painterResource(id = it),
                contentDescription = null,
                tint = currentThemeColors.onBackgroundLowContrast
            )
        }
        // The text keeps its 8dp start padding even without an icon, so it is always inset by 8dp
        // from the row's start.
        Text(
            text = hintText,
            modifier = Modifier.padding(start = 8.dp),
            color = currentThemeColors.onBackgroundLowContrast,
            style = currentTypography.subtitle1
        )
    }
}
