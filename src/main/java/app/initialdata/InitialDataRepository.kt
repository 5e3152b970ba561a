package app.initialdata

import api.result.ApiResult
import app.transport.model.OperatorModel
import com.ixvolix.commons.initialdata.DataType
import com.ixvolix.commons.initialdata.LoadedDataInfo
import com.ixvolix.commons.transport.ServiceDataTypeOptions
import com.ixvolix.commons.transport.Slug

/**
 * Most results are ApiResult<*, *>, so callers must check the concrete types at runtime.
 */
interface InitialDataRepository {
    /**
     * Any LinkedHashMap is accepted; key and value types are unchecked at compile time.
     */
    suspend fun storeData(flatDataSet: LinkedHashMap<*, *>)
    suspend fun saveLoadedInfo(loadedInfo: LoadedDataInfo)
    suspend fun getInfoByKey(key: String): LoadedDataInfo?
    suspend fun getStatus(): ApiResult<*, *>
    suspend fun getAllLoadedInfo(): Map<DataType, LoadedDataInfo>
    suspend fun getLastLoadedInfo(): LoadedDataInfo?
    suspend fun getLoadedInfoFor(prefix: String): LoadedDataInfo?
    suspend fun getDataForId(id: String): ApiResult<*, *>
    suspend fun getDataForOperators(operators: List<OperatorModel>): ApiResult<*, *>
    suspend fun refreshAll(): ApiResult<*, *>
    suspend fun updateTimestamp(timestamp: Long, slug: String)
    suspend fun saveOptions(options: Pair<Slug, List<ServiceDataTypeOptions>>)
    suspend fun clearData(): ApiResult<*, *>
    suspend fun loadAllData()
    suspend fun getPendingData(): ApiResult<*, *>
    suspend fun deleteOlderThan(timestamp: Long, slug: String)
    /**
     * The only non-suspending member; may return null.
     */
    fun getLastUpdatedTimestamp(): Long?
}
