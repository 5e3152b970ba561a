/*
 * Contract for a favourite widget: it exposes its state and events as flows, takes a favourite
 * through apply, update, save and delete calls, hands clicks, long clicks and retries to
 * listeners, and binds to a ViewWrapper with the login state.
 */
package app.favorites

import com.ixvolix.commons.user.favorites.Favorite
import com.ixvolix.commons.utils.ViewWrapper
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

interface FavoritesView {
    /**
     * A MutableStateFlow, so holders of the view can also write this state.
     */
    val favoriteState: MutableStateFlow<String>
    val favoritesFlow: Flow<Boolean>
    val favoriteEvents: Flow<Int>
    val favoriteItems: StateFlow<Boolean>

    /**
     * Both parameters have defaults, so a bare call passes false and no favourite.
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
     * Save and delete; with no favorite they act on the one that applyFavorite set up.
     */
    fun onSaveFavorite(
        isFavorite: Boolean = false,
        favorite: Favorite? = null
    )

    fun onDeleteFavorite(
        isFavorite: Boolean = false,
        favorite: Favorite? = null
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
