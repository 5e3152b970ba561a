/*
 * Data class carrying a Favorite plus a logged-in flag, with value equality.
 */
package app.favorites3

import com.ixvolix.commons.user.favorites.Favorite

data class SaveEditFavoriteParams(
        val isLoggedIn: Boolean, val favorite: Favorite)
