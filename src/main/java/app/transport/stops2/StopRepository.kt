package app.transport.stops2

import androidx.sqlite.db.SupportSQLiteQuery
import app.repository.Repository
import com.ixvolix.transport.domain.models.TransportStopType
import kotlinx.coroutines.flow.Flow

/**
 * Mixes Flow-returning queries with one-shot suspend calls; the suspend ones must run inside a
 * coroutine.
 */
interface StopRepository : Repository<StopEntity> {
    fun fetchStopsByArea(area: String, parent: String, search: String, types: ArrayList<TransportStopType>): Flow<List<StopEntity>>
    fun fetchStopByCode(code: String): Flow<StopEntity>
    fun fetchStopsInBounds(latitude: Double, longitude: Double, radius: Double, zoom: Double): Flow<List<StopEntity>>
    fun fetchStopsByIds(ids: ArrayList<String>): Flow<List<StopEntity>>
    fun updateStop(stopId: String, oldId: String, name: String, cleanName: String, connections: ArrayList<String>): Flow<Unit>
    fun fetchNearbyStops(latitude: Double, longitude: Double, radius: Double, zoom: Double, types: List<TransportStopType>): Flow<List<StopEntity>>
    /**
     * Return type is non-null, so an unknown stopId cannot yield null here.
     */
    suspend fun loadStop(stopId: String): StopEntity
    fun saveStop(stopId: String, stopV: String, name: String, v: ArrayList<String>): Flow<Unit>
    suspend fun deleteStops(stopIds: List<String>)
    fun updateStopName(stopid: String, name: String, v: ArrayList<String>): Flow<Unit>
    suspend fun findStopsWithin(latitude: Double, longitude: Double, radius: Double, zoom: Double, types: ArrayList<TransportStopType>): List<StopEntity>
    suspend fun stopExists(stopId: String): Boolean
    /**
     * Takes a prebuilt query, so the filtering SQL comes from the caller rather than from
     * parameters.
     */
    fun observeStopFilter(query: SupportSQLiteQuery): Flow<List<StopEntity>>
}
