package com.ixvolix.transport.compose

import androidx.compose.foundation.basicMarquee
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

/**
 * Width of each faded edge in dp and the colour the text fades into.
 */
data class FadingEdge(val width: Int, val color: Color)

/**
 * One line of text that scrolls as a marquee when it does not fit, its edges faded into the
 * background colour.
 */
@Composable
fun MarqueeText(
    text: String,
    modifier: Modifier = Modifier,
    fadingEdge: FadingEdge,
    color: Color,
    textAlign: TextAlign,
    style: TextStyle,
) {
    Text(
        text = text,
        modifier = modifier
            .drawWithContent {
                drawContent()
                val edge = fadingEdge.width.dp.toPx()
                drawRect(
                    Brush.horizontalGradient(listOf(fadingEdge.color, Color.Transparent), 0f, edge),
                    size = Size(edge, size.height),
                )
                drawRect(
                    Brush.horizontalGradient(listOf(Color.Transparent, fadingEdge.color), size.width - edge, size.width),
                    topLeft = Offset(size.width - edge, 0f),
                    size = Size(edge, size.height),
                )
            }
            .basicMarquee(),
        color = color,
        textAlign = textAlign,
        maxLines = 1,
        style = style,
    )
}
