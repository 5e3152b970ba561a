/*
 * Renders the stop subtitle as a LazyColumn item with a 20 dp start padding and an 8 dp bottom
 * padding, and records its height in the shared list.
 */
package com.ixvolix.transport.detail.ui.bottomsheet

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.unit.dp
import com.ixvolix.compose.components.trackHeight
import com.ixvolix.transport.detail.ui.StopDetailUiModel

/**
 * Subtitle item content.
 */
internal class SubtitleItem(
    private val list: SnapshotStateList<Int>,
    private val model: StopDetailUiModel
) : @Composable LazyItemScope.() -> Unit {
    
    @Composable
    override fun invoke(scope: LazyItemScope) {
        // Clearing semantics with a lambda that sets nothing hides the subtitle from accessibility
        // services, because its text is already spoken in the header's combined description.
        Subtitle(
            Modifier
                .clearAndSetSemantics(EmptySemanticsLambda)
                .padding(start = 20.dp, bottom = 8.dp)
                .trackHeight(list),
            model
        )
    }
}
