package com.ixvolix.transport.home.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import app.favorites.FavoriteUi
import app.favorites.FavoriteUiMapper
import app.favorites.FavoritesView
import app.stop.StopDetailView
import com.ixvolix.compose.AmbTheme
import com.ixvolix.transport.detail.ui.bottomsheet.StopDetailBottomSheet
import kotlinx.coroutines.flow.filterNotNull
import org.koin.core.parameter.parametersOf
import org.koin.java.KoinJavaComponent

/**
 * The home sheet's content for a stop (HomeSheetState.PublicServiceDetail): the stop detail sheet
 * in the app theme. It opens expanded, as the state asks, so its actions show at once.
 * The favourite actions go through a FavoritesView set up with the stop as it is saved (or not):
 * the stop's button opens the favourite dialog (alias, save, delete), a line's button saves or
 * deletes that line at once.
 */
@Composable
internal fun StopDetailSheetContent(viewModel: StopDetailView, fragment: HomeFragment) {
    val favoritesView = remember(viewModel) { KoinJavaComponent.get<FavoritesView>(FavoritesView::class.java) }
    val favoriteUiMapper = remember(fragment) {
        KoinJavaComponent.get<FavoriteUiMapper>(FavoriteUiMapper::class.java, null) { parametersOf(fragment) }
    }
    LaunchedEffect(viewModel, favoritesView) {
        viewModel.observeMapLocation().filterNotNull().collect { favorite ->
            favoritesView.applyFavorite(favorite.isFavorite, favorite.favorite)
        }
    }
    AmbTheme {
        StopDetailBottomSheet(
            viewModel = viewModel,
            isExpanded = true,
            onFavoriteStopButtonClicked = {
                favoritesView.bindFavorite(favoriteUiMapper.createUiView(favoritesView), false)
            },
            onFavoriteLineButtonClicked = { favorite: FavoriteUi ->
                favoritesView.updateFavorite(favorite.isFavorite, favorite.favorite)
            },
            onNewPeakSize = {},
        )
    }
}
