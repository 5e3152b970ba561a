/*
 * Draws a line icon as a decorative Compose image by converting it to a drawable for the current
 * context and requested size, then painting that drawable's bitmap.
 */
package com.ixvolix.transport.compose

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.painter.BitmapPainter
import androidx.compose.ui.platform.LocalContext
import com.ixvolix.commons.pridetix.LineIcon
import com.ixvolix.commons.pridetix.LineIconSize
import lineicons.toDrawable

@Composable
fun LineIconDisplay(
    modifier: Modifier = Modifier,
    lineIcon: LineIcon,
    size: LineIconSize = LineIconSize.Small,
) {
    val context = LocalContext.current
    val drawable = lineIcon.toDrawable(context, size)
    Image(
        painter = remember(drawable) {
            BitmapPainter(image = drawable.bitmap.asImageBitmap())
        },
        contentDescription = null,
        modifier = modifier,
    )
}
