package com.ixvolix.transport.home.ui

import androidx.compose.runtime.Composable
import app.favorites.FavoriteUi
import app.favorites.FavoritesView
import app.stop.StopDetailView
import com.ixvolix.compose.AmbTheme
import com.ixvolix.transport.detail.ui.bottomsheet.StopDetailBottomSheet
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import androidx.lifecycle.lifecycleScope
import org.koin.java.KoinJavaComponent

/**
 * The home sheet's content for a stop (HomeSheetState.PublicServiceDetail): the stop detail sheet
 * in the app theme. It opens expanded, as the state asks, so its actions show at once.
 */
@Composable
internal fun StopDetailSheetContent(viewModel: StopDetailView, fragment: HomeFragment) {
    AmbTheme {
        // The favourite actions go through the FavoritesView, looked up on the tap: until the
        // favourites area registers one, a tap changes nothing.
        val favoritesView = { KoinJavaComponent.getKoin().getOrNull<FavoritesView>() }
        StopDetailBottomSheet(
            viewModel = viewModel,
            isExpanded = true,
            onFavoriteStopButtonClicked = {
                fragment.viewLifecycleOwner.lifecycleScope.launch {
                    val favorite = viewModel.observeMapLocation().first() ?: return@launch
                    favoritesView()?.applyFavorite(!favorite.isFavorite, favorite.favorite)
                }
            },
            onFavoriteLineButtonClicked = { favorite: FavoriteUi ->
                favoritesView()?.applyFavorite(!favorite.isFavorite, favorite.favorite)
            },
            onNewPeakSize = {},
        )
    }
}
