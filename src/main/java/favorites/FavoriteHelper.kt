package favorites

import app.favorites.FavoriteUi
import com.ixvolix.transport.detail.ui.PublicServiceDetailFragment

/** The favourite that the full stop screen's star acts on: its stop, as the screen's view model has it now. */
class FavoriteHelper(private val fragment: PublicServiceDetailFragment) {
    fun favoriteRequest(analytics: FavoritesAnalytics): FavoriteUi? = fragment.viewModel.currentFavorite
}
