package favorites

import app.favorites.FavoriteUi
import com.ixvolix.transport.line.ui.LineDetailFragment

/** The favourite that the line detail's star acts on: its line, as the screen's view model has it now. */
class FavoriteUiHelper(private val fragment: LineDetailFragment) {
    fun createFavoriteAction(favorites: FavoritesAnalytics): FavoriteUi? = fragment.viewModel.bottomSheetState.value
}
