/*
 * Immutable value pairing a Favorite with a logged-in flag, compared by value.
 */
package app.favorites3

import com.ixvolix.commons.user.favorites.Favorite

data class DeleteFavoriteParams(val isLoggedIn: Boolean, val favorite: Favorite)
