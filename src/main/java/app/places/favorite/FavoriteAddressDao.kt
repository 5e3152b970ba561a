package app.places.favorite

import app.repository.Repository
import flow.ColdFlow

/**
 * Reads go through getAllAddresses/observeAll and writes through save/saveAll; all of them work on
 * the favorite_address table.
 */
interface FavoriteAddressDao : Repository<FavoriteAddressEntity> {
    fun observeCoordinateCount(): ColdFlow<Int>

    suspend fun getAllAddresses(): List<FavoriteAddressEntity>

    /**
     * Removes every row in a single statement; it does not touch row ids.
     */
    suspend fun deleteAll()

    /**
     * Overwrites every row's position with its id minus one.
     */
    suspend fun resetPositions()

    fun observeAll(): ColdFlow<List<FavoriteAddressEntity>>

    /**
     * Null only when the count query returns no row.
     */
    suspend fun countLocal(): Int?
}
