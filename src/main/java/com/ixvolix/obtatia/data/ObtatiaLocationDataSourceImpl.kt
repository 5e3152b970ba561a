/*
 * Turns a coordinate into an ObtatiaLocation by querying the remote API through
 * ApiErrorHandling.safeApiCall. A successful response is mapped into the domain type. An error
 * result is returned unchanged, so callers see the same GenericApiError that the wrapper produced.
 */
package com.ixvolix.obtatia.data

import api.ObtatiaApi
import com.ixvolix.commons.location.Location
import com.ixvolix.core.result.ApiErrorHandling
import com.ixvolix.core.result.GenericApiError
import com.ixvolix.obtatia.domain.ObtatiaLocationMessage
import obtatia.ObtatiaLocation
import app.talnorix.ObtatiaLocationResolver
import api.result.Result2

class ObtatiaLocationDataSourceImpl(
    private val obtatiaApi: ObtatiaApi
) : ObtatiaLocationResolver {
    override suspend fun resolveObtatiaLocation(location: Location): Result2<ObtatiaLocation, GenericApiError> {
        // The coordinate is sent as separate latitude and longitude arguments.
        return when (val result = ApiErrorHandling.safeApiCall {
            obtatiaApi.getLocation(location.latitude, location.longitude)
        }) {
            is Result2.Ok -> {
                // The resulting location is the response's newLocation rather than the input
                // coordinate. The message is always None, and dist becomes distanceInMeters.
                Result2.Ok(
                    ObtatiaLocation(
                        location = Location(
                            latitude = result.value.newLocation.latitude,
                            longitude = result.value.newLocation.longitude
                        ),
                        address = result.value.address,
                        obtatiaLocationMessage = ObtatiaLocationMessage.None,
                        distanceInMeters = result.value.dist
                    )
                )
            }
            is Result2.Err -> result
        }
    }
}
