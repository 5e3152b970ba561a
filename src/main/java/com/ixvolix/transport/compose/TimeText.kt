/*
 * Builds one styled line from a primary time, an optional animated realtime icon and an optional
 * secondary time, in that order. The realtime flag decides both the primary time's colour and
 * whether the icon placeholder is added, while the secondary time always uses the secondary text
 * colour. The placeholder is resolved by Text through the shared animatedRealtimeIconContent map.
 */
package com.ixvolix.transport.compose

import androidx.compose.foundation.text.appendInlineContent
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.sp
import com.ixvolix.belvotra.R
import com.ixvolix.transport.utils.animatedRealtimeIconContent
import app.theme2.ThemeAccessors

@Composable
fun TimeText(
    modifier: Modifier = Modifier,
    firstTimeText: String,
    secondTimeText: String,
    animatedRealtimeIcon: Boolean,
) {
    val textColor = if (animatedRealtimeIcon) {
        ThemeAccessors.currentThemeColors.realtimeText
    } else {
        ThemeAccessors.currentThemeColors.secondaryText
    }

    val fullText = buildAnnotatedString {
        withStyle(style = SpanStyle(color = textColor, fontWeight = FontWeight.Medium)) {
            append(firstTimeText)
        }

        // animated icon
        if (animatedRealtimeIcon) {
            // This id has to match a key in animatedRealtimeIconContent for the icon to be drawn.
            appendInlineContent("animatedRealtimeIcon")
        }

        // An empty second time adds no span, so the line ends after the icon or the first time.
        if (secondTimeText.isNotEmpty()) {
            withStyle(style = SpanStyle(color = ThemeAccessors.currentThemeColors.secondaryText, fontWeight = FontWeight.Medium)) {
                append(secondTimeText)
            }
        }
    }

    Text(
        modifier = modifier,
        text = fullText,
        fontSize = dimensionResource(id = R.dimen.text_size_medium).value.sp,
        inlineContent = animatedRealtimeIconContent,
        style = ThemeAccessors.currentTypography.body1

    )
}
