package app.places

import androidx.room.Dao
import androidx.room.Query
import app.repository.Repository

/**
 * Data access for [PlaceEntity] rows.
 */
@Dao
interface PlaceDao : Repository<PlaceEntity> {

    /** Returns every stored place. */
    @Query("SELECT * FROM places")
    suspend fun getAll(): List<PlaceEntity>

    /** Counts the stored places marked as local. */
    @Query("SELECT COUNT(*) FROM places WHERE is_local = 1")
    suspend fun countLocal(): Int?

    /** Looks up a single place by its id. */
    @Query("SELECT * FROM places WHERE place_id = :placeId")
    suspend fun findByPlaceId(placeId: String): PlaceEntity?

    /** Deletes the place with the given id. */
    @Query("DELETE FROM places WHERE place_id = :placeId")
    suspend fun deleteByPlaceId(placeId: String)
}
