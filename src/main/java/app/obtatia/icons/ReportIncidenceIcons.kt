/*
 * Supplies inline text content that draws the filled open-in-new icon in a 16 by 16 sp slot,
 * centred vertically on the text line.
 */
package app.obtatia.icons

import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.OpenInNew
import androidx.compose.material3.Icon
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.unit.sp

/**
 * Text looks this entry up by its key, so inline content appended to text must use the same id to
 * get the icon.
 */
val icons: Map<String, InlineTextContent> = mapOf(
    "externalLinkIcon" to InlineTextContent(
        placeholder = Placeholder(
            width = 16.sp,
            height = 16.sp,
            placeholderVerticalAlign = PlaceholderVerticalAlign.TextCenter
        )
    ) {
        Icon(imageVector = Icons.Filled.OpenInNew, contentDescription = null)
    }
)
