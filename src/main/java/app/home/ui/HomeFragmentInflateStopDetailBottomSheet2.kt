/*
 * Draws the stop detail bottom sheet as a composable inside the app theme. The sheet content comes
 * from the state's own view model, but the favorite flag and favorite clicks go through the
 * fragment's stop detail view model. Adding a favorite also sends an analytics event.
 */
package com.ixvolix.transport.home.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import analytics.events.AnalyticsEvent.GeneralAddFavoriteClick
import app.favorites.FavoriteUi
import app.home.map.HomeSheetState
import com.ixvolix.commons.analytics.FavoriteClickFrom
import com.ixvolix.compose.AmbTheme
import com.ixvolix.transport.detail.ui.bottomsheet.StopDetailBottomSheet

internal class HomeFragmentInflateStopDetailBottomSheet2(
    private val fragment: HomeFragment,
    private val state: HomeSheetState.PublicServiceDetailSheet,
) {
    /**
     * As an operator invoke, an instance can be called like a composable function.
     */
    @Composable
    operator fun invoke(
        onNewPeakSize: (Int) -> Unit,
        onMaxSizeReached: (Int) -> Unit,
    ) {
        with(fragment) {
            val vm = stopDetailViewModel()
            // The value starts as false until the flow first emits, and every later emission
            // recomposes the sheet.
            val isFavorite by vm.favoriteFlow().collectAsState(false)

            AmbTheme {
                StopDetailBottomSheet(
                    viewModel = state.viewModel,
                    isFavorite = isFavorite,
                    onAddFavoriteClick = {
                        stopDetailViewModel().setFavoriteUi(
                            favoriteUiMapper.value.createUiView(stopDetailViewModel()),
                            forceDeleteTwinsFavorites = false
                        )
                        tracker.value.onEvent(GeneralAddFavoriteClick(FavoriteClickFrom.Stop))
                    },
                    onFavoriteClick = { favoriteUi: FavoriteUi ->
                        stopDetailViewModel().toggleFavorite(
                            isToAddFavorite = favoriteUi.isFavorite,
                            favoriteId = favoriteUi.favorite
                        )
                    },
                    onNewPeakSize = onNewPeakSize
                )
            }
        }
    }
}
