/*
 * Renders the row of go, favorite and report buttons as one LazyColumn item. The three callbacks
 * and the favorite flag are bundled into HeadlineButtonsData.Actions in positional order. The
 * row's height is recorded in the list the caller passes in, through trackHeight.
 */
package com.ixvolix.transport.detail.ui.bottomsheet

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import app.ui.HeadlineButtonsData
import com.ixvolix.compose.components.trackHeight
import com.ixvolix.transport.compose.HeadlineButtons

/**
 * Headline item content (go/favorite/report buttons).
 */
internal class HeadlineItem(
    private val onGoButtonClicked: () -> Unit,
    private val onFavoriteButtonClicked: () -> Unit,
    private val isFavorite: Boolean,
    private val onReportButtonClicked: () -> Unit,
    private val list: SnapshotStateList<Int>
) : @Composable LazyItemScope.() -> Unit {
    
    @Composable
    override fun invoke(scope: LazyItemScope) {
        val buttons = HeadlineButtonsData.Actions(
            onGoButtonClicked,
            onFavoriteButtonClicked,
            isFavorite,
            onReportButtonClicked
        )
        // The trackHeight modifier ties this row's measured height to the shared list, alongside
        // the other items that receive the same list.
        HeadlineButtons(
            Modifier.trackHeight(list),
            buttons
        )
    }
}
