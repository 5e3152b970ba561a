/*
 * Holds one favorite's item id, type, optional label, local flag, and optional order index and
 * section.
 */
package app.favorite.query

import com.ixvolix.commons.user.favorites.FavoriteType

data class FavoriteEntity(
    val favoriteId: Int,
    val favoriteItemId: String,
    val favoriteType: FavoriteType,
    val label: String?,
    val isLocal: Boolean,
    val orderIndex: Int?,
    val orderSection: Int?,
)
