package favorites

import analytics.events.AnalyticsEvent
import app.favorites.FavoriteUi
import app.favorites.FavoritesView
import com.ixvolix.commons.analytics.FavoriteClickFrom
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import tracking.Screen
import tracking.Tracker

/**
 * A detail screen's favourite star and its screen view (the full stop screen's). The favourite itself goes
 * through the FavoritesView that the favourites area registers; until one is registered the star shows "not
 * favourite" and a tap only sends its analytics event.
 */
class FavoritesAnalytics(
    private val tracker: Tracker,
    private val favoritesView: () -> FavoritesView?,
) {
    fun trackScreenView(screenName: String, analyticsValues: Map<String, String>) {
        tracker.onScreen(object : Screen(screenName) {
            override val params: Map<String, String> = analyticsValues
        })
    }

    fun isFavorite(): Flow<Boolean> = favoritesView()?.favoritesFlow ?: flowOf(false)

    /** Adds [favorite] to the favourites, or removes it when it is one (a long click edits it instead). */
    fun toggleFavorite(favorite: FavoriteUi?, isLongClick: Boolean) {
        if (favorite == null || isLongClick) return
        favoritesView()?.applyFavorite(!favorite.isFavorite, favorite.favorite)
    }

    /** A line's star on the screen [screenName]. */
    fun onFavoriteUiClick(screenName: String, analyticsValues: Map<String, String>) {
        tracker.onEvent(AnalyticsEvent.GeneralAddFavorite(FavoriteClickFrom.Line))
    }
}
