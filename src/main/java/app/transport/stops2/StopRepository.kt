package app.transport.stops2

import androidx.sqlite.db.SupportSQLiteQuery
import app.repository.Repository
import kotlinx.coroutines.flow.Flow

/**
 * Mixes Flow-returning queries with one-shot suspend calls; the suspend ones must run inside a
 * coroutine. The area queries take the north-east corner first and the south-west corner second.
 */
interface StopRepository : Repository<StopEntity> {
    fun fetchStopsByArea(query: String?, cleanQuery: String?, municipio: String?, slugs: List<String>): Flow<List<StopEntity>>
    fun fetchStopByCode(code: String): Flow<StopEntity?>
    fun fetchStopsInBounds(maxLat: Double, maxLon: Double, minLat: Double, minLon: Double): Flow<List<StopEntity>>
    fun fetchStopsByIds(ids: List<String>): Flow<List<StopEntity>>
    fun updateStop(queryNormalized: String?, queryPrefix: String?, queryName: String?, queryPhonetic: String?, slugs: List<String>): Flow<List<StopEntity>>
    fun fetchNearbyStops(maxLat: Double, maxLon: Double, minLat: Double, minLon: Double, slugs: List<String>): Flow<List<StopEntity>>
    /**
     * Returns null when no stop has this id.
     */
    suspend fun loadStop(id: String): StopEntity?
    fun saveStop(query: String?, cleanQuery: String?, municipio: String?, slugs: List<String>): Flow<List<StopEntity>>
    suspend fun deleteStops(stopIds: List<String>)
    fun updateStopName(stopId: String?, name: String?, slugs: List<String>): Flow<List<StopEntity>>
    suspend fun findStopsWithin(maxLat: Double, maxLon: Double, minLat: Double, minLon: Double, slugs: List<String>): List<StopEntity>
    suspend fun isFavorite(itemId: String?): Boolean?
    /**
     * Takes a prebuilt query, so the filtering SQL comes from the caller rather than from
     * parameters.
     */
    fun observeStopFilter(filter: SupportSQLiteQuery): Flow<List<StopEntity>>
}
