package app.favorites

import com.ixvolix.commons.user.favorites.Favorite

/**
 * Data class equality lets a StateFlow skip re-emitting an unchanged favorite state.
 */
data class FavoriteUi(
    override val isFavorite: Boolean,
    val favorite: Favorite
) : FavoriteState
