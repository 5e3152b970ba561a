/*
 * Value object pairing an item id with a FavoriteType, compared by value.
 */
package app.favorites3

import com.ixvolix.commons.user.favorites.FavoriteType

data class FavoriteQueryParams(val itemId: String, val favoriteType: FavoriteType)
