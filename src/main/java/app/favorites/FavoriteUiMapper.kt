/*
 * Contract for turning a FavoritesView into a ViewWrapper.UiView and for filling a title text view
 * and an icon image view from it.
 */
package app.favorites

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.ixvolix.commons.utils.ViewWrapper

interface FavoriteUiMapper {

    fun createUiView(
        favoritesView: FavoritesView,
    ): ViewWrapper.UiView

    fun bindTitle(
        textView: AppCompatTextView,
        favoritesView: FavoritesView
    )

    fun bindIcon(
        icon: AppCompatImageView,
        favoritesView: FavoritesView
    )
}
