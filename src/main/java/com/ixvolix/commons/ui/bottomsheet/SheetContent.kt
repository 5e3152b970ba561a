package com.ixvolix.commons.ui.bottomsheet

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.layout.positionInParent
import kotlin.math.roundToInt

/**
 * Composable content of a bottom sheet. The whole column's height is reported as the anchor
 * size; [content] applies the given Modifier to its peeked part, whose bottom edge is reported as
 * the peek size.
 */
@Composable
internal fun SheetContent(
    onNewPeekSize: (Int) -> Unit,
    onNewAnchorSize: (Int) -> Unit,
    content: @Composable ColumnScope.(Modifier) -> Unit,
) {
    Column(Modifier.fillMaxWidth().onSizeChanged { onNewAnchorSize(it.height) }) {
        content(
            Modifier.onGloballyPositioned { coordinates ->
                // Height from the column's top edge down to the peeked part's bottom.
                onNewPeekSize((coordinates.positionInParent().y + coordinates.size.height).roundToInt())
            }
        )
    }
}
