/*
 * Declares storage and refresh operations for initial transport data: loaded-info records per data
 * type, lines and stops, alerts, zbe area data, the services catalogue, saved options and per-slug
 * timestamps.
 */
package app.initialdata

import api.result.Result2
import app.transport.model.OperatorModel
import com.ixvolix.commons.initialdata.DataType
import com.ixvolix.commons.initialdata.LoadedDataInfo
import com.ixvolix.commons.transport.ServiceDataTypeOptions
import com.ixvolix.commons.transport.Slug

/**
 * Most results are Result2<*, *>, so callers must check the concrete types at runtime.
 */
interface InitialDataRepository {
    /**
     * Stores the loading info of every data type, in the map's order.
     */
    suspend fun storeData(map: LinkedHashMap<DataType, LoadedDataInfo>)
    /**
     * Stores one loading record, where storeData takes a whole ordered map of them.
     */
    suspend fun saveLoadedInfo(info: LoadedDataInfo)
    suspend fun getInfoByKey(key: String): LoadedDataInfo?
    suspend fun updateZbeAreaData(): Result2<*, *>
    suspend fun getAllLoadedInfo(): Map<DataType, LoadedDataInfo>
    /**
     * The return type is nullable, so callers must handle the case where there is no record to
     * return.
     */
    suspend fun getLastLoadedInfo(): LoadedDataInfo?
    suspend fun getLoadedInfoFor(prefix: String): LoadedDataInfo?
    suspend fun updateLinesAndStopsData(id: String): Result2<*, *>
    /**
     * Takes an operator list of the type GeoPointsRepository emits, not slugs.
     */
    suspend fun getDataForSlugs(list: List<OperatorModel>): Result2<*, *>
    suspend fun insertAllLinesAndStops(): Result2<*, *>
    suspend fun updateTimestamp(timestamp: Long, slug: String)
    suspend fun saveOptions(service: Pair<Slug, List<ServiceDataTypeOptions>>)
    suspend fun updateAlertsData(): Result2<*, *>
    suspend fun addInitialServiceCatalogue()
    suspend fun updateServicesCatalog(): Result2<*, *>
    suspend fun deleteOlderThan(timestamp: Long, slug: String)
    /**
     * This is the only member that is not a suspend function, so callers can read the timestamp
     * without a coroutine.
     */
    fun getLastUpdatedTimestamp(): Long?
}
