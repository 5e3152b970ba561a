package addresses

import app.favorites2.FavoriteAddress
import kotlinx.coroutines.flow.Flow

/**
 * The user's favourite addresses ("my places"), kept in position slots locally and synced to the server.
 */
interface FavoriteAddressRepository {
    val favoriteAddresses: Flow<List<FavoriteAddress>>

    suspend fun syncFavoriteAddressList()

    suspend fun getFirstAvailablePosition(): Int

    suspend fun deleteFavoriteAddress(favoriteAddress: FavoriteAddress)

    suspend fun initFavoriteAddresses(count: Int)

    suspend fun upsertFavoriteAddress(favoriteAddress: FavoriteAddress)

    suspend fun upsertFavoriteAddressList(list: List<FavoriteAddress>)
}
