package sharedservices

import api.result.Result2
import app.stations.model.DynamicServerInfo
import app.stations.model.DynamicStaticServerInfo
import com.ixvolix.core.result.GenericApiError

/**
 * The live state of a shared-service operator, read from the shared-services server.
 */
interface SharedServicesRemoteDataSource {
    /** The free vehicles of the operator with this id. */
    suspend fun getDynamicInfo(id: String): Result2<List<DynamicServerInfo>, GenericApiError>

    /** The bikes and docks available at each station of the operator with this id. */
    suspend fun getDynamicStaticServerInfo(id: String): Result2<List<DynamicStaticServerInfo>, GenericApiError>
}
