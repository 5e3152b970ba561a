package favorites

import com.ixvolix.commons.user.favorites.Favorite
import analytics.events.AnalyticsEvent
import app.favorites.FavoriteUi
import app.favorites.FavoritesView
import com.ixvolix.commons.analytics.FavoriteClickFrom
import tracking.Screen
import tracking.Tracker

/**
 * A detail screen's favourite star and its screen view (the full stop screen's). A tap on the star saves the
 * favourite, or deletes it when it is one, through the FavoritesView that the favourites area registers (for a
 * signed-in user the change also reaches the user API); the screen's sheet shows the stored state.
 */
class FavoritesAnalytics(
    private val tracker: Tracker,
    private val favoritesView: FavoritesView,
) {
    fun trackScreenView(screenName: String, analyticsValues: Map<String, String>) {
        tracker.onScreen(object : Screen(screenName) {
            override val params: Map<String, String> = analyticsValues
        })
    }

    /** Adds [favorite] to the favourites, or removes it when it is one (a long click edits it instead). */
    fun toggleFavorite(favorite: FavoriteUi?, isLongClick: Boolean) {
        if (favorite == null || isLongClick) return
        favoritesView.updateFavorite(favorite.isFavorite, favorite.favorite)
    }

    /** Hands the favourites view the screen's favourite and whether it is one, as its dialog would act on it. */
    fun updateFavorite(isFavorite: Boolean, favorite: Favorite) {
        favoritesView.applyFavorite(isFavorite, favorite)
    }

    /** A line's star on the screen [screenName]. */
    fun onFavoriteUiClick(screenName: String, analyticsValues: Map<String, String>) {
        tracker.onEvent(AnalyticsEvent.GeneralAddFavorite(FavoriteClickFrom.Line))
    }
}
