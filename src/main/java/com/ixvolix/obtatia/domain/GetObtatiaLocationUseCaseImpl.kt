/*
 * Resolves an ObtatiaLocation for a requested point, but only when that point lies within a
 * configured radius of the current location, and tags the result with a message chosen from its
 * distance. invoke checks the radius through isDistanceAllowed, then calls the resolver. Success
 * goes through updateObtatiaLocationWithDistance and failure is mapped with toUiError. Both
 * helpers take the first value of the same distance source, so each reads its limits afresh.
 */
package com.ixvolix.obtatia.domain

import com.ixvolix.commons.location.CurrentLocationState
import com.ixvolix.commons.location.Location
import com.ixvolix.core.result.UiApiError
import errors.toUiError
import geo.distance.DistanceCalculator
import kotlinx.coroutines.flow.first
import app.talnorix.NearbyStopsSearch
import obtatia.ObtatiaLocation
import app.talnorix.ObtatiaLocationDistanceSource
import app.talnorix.ObtatiaLocationResolver
import api.result.Result2

internal class GetObtatiaLocationUseCaseImpl(
    private val obtatiaLocationDataSource: ObtatiaLocationResolver,
    private val currentLocationState: CurrentLocationState,
    private val distanceCalculator: DistanceCalculator,
    private val getObtatiaLocationDistanceUseCase: ObtatiaLocationDistanceSource,
) : NearbyStopsSearch {

    override suspend operator fun invoke(
        location: Location,
    ): Result2<ObtatiaLocation?, UiApiError> {
        // Without a known current location the radius can't be checked, so the call fails with
        // Generic instead of resolving.
        val currentLocation = currentLocationState.location.value
            ?: return Result2.Err(UiApiError.Generic)
        if (!isDistanceAllowed(currentLocation, location)) {
            // Being out of range is a success with no location, not an error.
            return Result2.Ok(null)
        }
        return when (val result = obtatiaLocationDataSource.resolveObtatiaLocation(
            location = location
        )) {
            is Result2.Ok -> Result2.Ok(updateObtatiaLocationWithDistance(result.value))
            is Result2.Err -> Result2.Err(toUiError(result.error))
        }
    }

    private suspend fun isDistanceAllowed(from: Location, to: Location): Boolean {
        val distance = distanceCalculator.distance(from, to)
        val limit = getObtatiaLocationDistanceUseCase(Unit).first()
        // The check is inclusive: a distance of exactly 500 against a radius of 500 is allowed.
        return distance <= limit.limit.radius
    }

    private suspend fun updateObtatiaLocationWithDistance(
        obtatiaLocation: ObtatiaLocation,
    ): ObtatiaLocation {
        val meters = obtatiaLocation.distanceInMeters.toFloat()
        val distance = getObtatiaLocationDistanceUseCase(Unit).first()
        return ObtatiaLocation(
            location = obtatiaLocation.location,
            address = obtatiaLocation.address,
            // The configured thresholds decide which message goes with the resolved distance.
            obtatiaLocationMessage = if (meters in 0f..(distance.adjusted.radius - 1)) {
                ObtatiaLocationMessage.None
            } else if (meters in distance.adjusted.radius..(distance.relocated.radius - 1)) {
                ObtatiaLocationMessage.Adjusted
            } else {
                ObtatiaLocationMessage.Relocated
            },
            distanceInMeters = obtatiaLocation.distanceInMeters
        )
    }

}
