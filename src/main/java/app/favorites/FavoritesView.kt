package app.favorites

import com.ixvolix.commons.user.favorites.Favorite
import com.ixvolix.commons.utils.ViewWrapper
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

interface FavoritesView {
    val favoriteState: StateFlow<FavoriteState>
    val favoritesFlow: Flow<Boolean>
    val favoriteEvents: kotlinx.coroutines.flow.SharedFlow<*>
    val favoriteChanges: Flow<*>

    /**
     * Both parameters have defaults, so a call with no arguments passes false and null.
     */
    fun applyFavorite(
        isFavorite: Boolean = false,
        favorite: Favorite? = null
    )

    fun updateFavorite(
        isFavorite: Boolean = false,
        favorite: Favorite? = null
    )

    /**
     * Unlike applyFavorite and updateFavorite, this requires a non-null favorite.
     */
    fun showFavorite(
        isFavorite: Boolean,
        favorite: Favorite
    )

    fun onFavoriteChanged(
        isFavorite: Boolean,
        favorite: Favorite
    )

    fun setOnFavoriteClick(listener: (Favorite) -> Unit)
    fun setOnFavoriteLongClick(listener: (Favorite) -> Unit)
    fun setOnRetry(listener: () -> Unit)

    fun resetFavorites()

    fun bindFavorite(
        view: ViewWrapper,
        isLoggedIn: Boolean
    )

}
