package links

import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.unit.em
import com.ixvolix.obtatia.utils.iconLambda

/** The external link mark that texts append with appendInlineContent("externalLinkIcon"). */
val externalLinkInlineContent = mapOf(
    "externalLinkIcon" to InlineTextContent(Placeholder(1.em, 1.em, PlaceholderVerticalAlign.TextCenter), iconLambda)
)
