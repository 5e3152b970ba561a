package app.favorites

import com.ixvolix.commons.user.favorites.Favorite

/**
 * Data class equality lets a StateFlow skip re-emitting an unchanged favorite state.
 */
data class FavoriteUi(
    override val isFavorite: Boolean,
    val favorite: Favorite
) : FavoriteState {
    /** The detail screen this favourite is shown on, as its screen view names it. */
    val screenName: String
        get() = when (favorite) {
            is Favorite.Line -> "line_detail"
            is Favorite.Place -> "place_detail"
            is Favorite.Service -> "service_detail"
            is Favorite.Stop, is Favorite.Station -> "stop_detail"
        }

    /** The screen view's values: the favourite's service (slug) and id, as the alert screens send them. */
    val analyticsValues: Map<String, String>
        get() = mapOf("slug" to slug(), "id" to favorite.itemId)

    private fun slug(): String = when (favorite) {
        is Favorite.Line -> favorite.slug
        is Favorite.Service -> favorite.slug
        is Favorite.Stop -> favorite.slug
        is Favorite.Station -> favorite.slug
        is Favorite.Place -> ""
    }
}
