/*
 * Declares the network fetches behind initial data loading: full and per-slug updated lines and
 * stops, shared-service information and geo points, the zbe area, alerts and the services
 * catalogue. Each fetch returns its data or a GenericApiError inside Result2.
 */
package app.initialdata

import api.result.Result2
import app.transport.model.OperatorModel
import com.ixvolix.core.result.GenericApiError
import com.ixvolix.network.initialdata.model.AlertData
import com.ixvolix.network.initialdata.model.GbfsSharedServiceInformation
import com.ixvolix.network.initialdata.model.GeoPointData
import com.ixvolix.network.initialdata.model.RoutesAndStopsData
import com.ixvolix.network.initialdata.model.RoutesAndStopsUpdateData
import com.ixvolix.network.initialdata.model.TransportServiceData
import com.ixvolix.network.models.maps.GeoServicesData

/**
 * Fetches report failure as Result2 with GenericApiError.
 */
interface InitialDataService {

    suspend fun getAllLinesAndStops(): Result2<List<RoutesAndStopsData>, GenericApiError>
    /**
     * Per-slug counterpart to getAllLinesAndStops, returning update records rather than full route
     * and stop data.
     */
    suspend fun getUpdatedLinesAndStops(slug: String): Result2<List<RoutesAndStopsUpdateData>, GenericApiError>
    suspend fun getGbfsSharedServicesInformation(slug: String): Result2<GbfsSharedServiceInformation, GenericApiError>
    /**
     * This is the only fetch keyed by a whole OperatorModel; the other keyed fetches take a slug
     * string.
     */
    suspend fun getGeoPointSharedServicesData(operator: OperatorModel): Result2<List<GeoPointData>, GenericApiError>
    /**
     * Unlike getGeoPointSharedServicesData, this takes the area as a plain string rather than an
     * OperatorModel.
     */
    suspend fun getZbeArea(slug: String): Result2<GeoServicesData, GenericApiError>
    suspend fun getAlerts(): Result2<List<AlertData>, GenericApiError>
    suspend fun getServicesCatalog(): Result2<TransportServiceData, GenericApiError>

}
