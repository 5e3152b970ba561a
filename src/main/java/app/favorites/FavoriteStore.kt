/*
 * Storage contract for favourites: the two reads return untyped flows, while saving, removing,
 * flagging, deleting, syncing and reordering are suspend calls.
 */
package app.favorites

import app.favorites3.FavoriteQueryParams
import com.ixvolix.commons.user.favorites.Favorite
import kotlinx.coroutines.flow.Flow

interface FavoriteStore {

    fun getFavourites(): Flow<*>
    fun getFavorite(params: FavoriteQueryParams): Flow<*>

    suspend fun saveFavorite(
        favorite: Favorite,
        isLoggedIn: Boolean
    )

    suspend fun removeFavorite(itemId: String): Int
    suspend fun setFavoriteById(id: String, isFavorite: Boolean)
    suspend fun deleteFavorite(id: String, sync: Boolean)
    suspend fun syncFavorites()
    /**
     * Both reorder calls take a source and a target index, and the interface sets no bounds for
     * them.
     */
    suspend fun updateFavoriteOrder(fromIndex: Int, toIndex: Int)
    suspend fun updateFavoritePosition(fromIndex: Int, toIndex: Int)
}
