package app.favorites

/**
 * A favourite toggle's state; implemented by [FavoriteUi].
 */
interface FavoriteState {
    val isFavorite: Boolean
}
