/*
 * Declares the favorite-address store: one-shot reads and deletes, a position reset, and flows
 * that report the table's contents and counts.
 */
package app.places.favorite

import app.repository.Repository
import kotlinx.coroutines.flow.Flow

interface FavoriteAddressDao : Repository<FavoriteAddressEntity> {
    fun observeCoordinateCount(): Flow<Int>

    suspend fun getAllAddresses(): List<FavoriteAddressEntity>

    suspend fun deleteAll()

    suspend fun resetPositions()

    fun observeAll(): Flow<List<FavoriteAddressEntity>>

    suspend fun countLocal(): Int?
}
