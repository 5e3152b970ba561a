/*
 * Converts shared-services API responses into domain lists for one operator id. Each call runs
 * inside ApiErrorHandling.runSuspend, so callers get a Result2 whose error side is
 * GenericApiError. Bikes become DynamicServerInfo values, and stations become
 * DynamicStaticServerInfo availability records.
 */
package com.ixvolix.transport.around.data

import com.ixvolix.core.result.ApiErrorHandling
import com.ixvolix.core.result.GenericApiError
import api.result.Result2
import com.ixvolix.commons.sharedservices.SharedServiceId
import api.SharedServicesApi
import app.stations.model.DynamicServerInfo
import app.stations.model.DynamicStaticServerInfo
import sharedservices.SharedServicesRemoteDataSource

class SharedServicesRemoteDataSourceImpl(
    private val sharedServicesApi: SharedServicesApi,
) : SharedServicesRemoteDataSource {
    /**
     * Maps every bike in the response one to one, keeping position, name, battery and range. An
     * empty bike list gives an empty list.
     */
    override suspend fun getDynamicInfo(id: String): Result2<List<DynamicServerInfo>, GenericApiError> =
        ApiErrorHandling.runSuspend {
            // slug is the requested id rather than a response field, so every bike is tagged
            // with the operator that was queried.
            sharedServicesApi.getDynamicInfo(id).data.bikes.map {
                DynamicServerInfo(
                    id = SharedServiceId(it.bikeId),
                    latitude = it.latitude,
                    longitude = it.longitude,
                    name = it.name,
                    battery = it.battery,
                    currentRangeInMeters = it.currentRangeMeters,
                    slug = id,
                )
            }
        }

    /**
     * Station counterpart of getDynamicInfo: only the station id and its two availability counts
     * are kept, and no slug is attached.
     */
    override suspend fun getDynamicStaticServerInfo(id: String): Result2<List<DynamicStaticServerInfo>, GenericApiError> =
        ApiErrorHandling.runSuspend {
            sharedServicesApi.getDynamicStaticServerInfo(id).data.stations.map {
                DynamicStaticServerInfo(
                    id = SharedServiceId(it.stationId),
                    bikesAvailable = it.bikesAvailable,
                    docksAvailable = it.docksAvailable,
                )
            }
        }
}
