package app.initialdata

import api.result.ApiResult
import app.transport.model.OperatorModel
import com.ixvolix.core.result.GenericApiError
import com.ixvolix.network.initialdata.model.AlertData
import com.ixvolix.network.initialdata.model.GbfsSharedServiceInformation
import com.ixvolix.network.initialdata.model.GeoPointData
import com.ixvolix.network.initialdata.model.RoutesAndStopsData
import com.ixvolix.network.initialdata.model.RoutesAndStopsUpdateData
import com.ixvolix.network.models.maps.GeoServicesData

/**
 * Fetches report failure as ApiResult with GenericApiError; reload returns nothing, so callers get
 * no outcome from it.
 */
interface InitialDataService {

    suspend fun getRoutesAndStops(): ApiResult<List<RoutesAndStopsData>, GenericApiError>
    suspend fun getRoutesAndStopsUpdates(prefix: String): ApiResult<List<RoutesAndStopsUpdateData>, GenericApiError>
    suspend fun getGbfsSharedServiceInformation(prefix: String): ApiResult<GbfsSharedServiceInformation, GenericApiError>
    suspend fun getGeoPoints(operator: OperatorModel): ApiResult<List<GeoPointData>, GenericApiError>
    /**
     * Unlike getGeoPoints, this takes the operator as a plain string rather than an OperatorModel.
     */
    suspend fun getGeoServices(operator: String): ApiResult<GeoServicesData, GenericApiError>
    suspend fun getAlerts(): ApiResult<List<AlertData>, GenericApiError>
    suspend fun reload()

}
