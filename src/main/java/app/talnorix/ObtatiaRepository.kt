package app.talnorix

import com.ixvolix.commons.location.Location
import com.ixvolix.commons.obtatia.TaxiType
import com.ixvolix.core.result.GenericApiError
import com.ixvolix.obtatia.domain.CancelRideErrors
import com.ixvolix.obtatia.domain.ObtatiaLocationSuggestion
import com.ixvolix.obtatia.domain.StartRideErrors
import ride.PicmiRide
import ride.StartRideResult
import ride.TaxiPosition
import api.result.ApiError
import api.result.Result2

interface ObtatiaRepository {
    /**
     * Failures carry StartRideErrors, so callers can tell start-specific errors apart.
     */
    suspend fun startRide(
        address: String,
        location: Location,
        taxiType: TaxiType,
        requestUuid: String,
    ): Result2<StartRideResult, ApiError<StartRideErrors>>

    /**
     * Ride ids are Int throughout this interface, while ObtatiaParamsByIdUseCase takes a Long.
     */
    suspend fun getRideStatus(id: Int): Result2<PicmiRide, GenericApiError>

    /**
     * A successful cancel still returns a CancelPenaltyState for the caller to check.
     */
    suspend fun cancelRide(rideId: Int): Result2<CancelPenaltyState, ApiError<CancelRideErrors>>

    suspend fun getRideHistory(rideId: Int): Result2<PicmiRide, GenericApiError>

    suspend fun getCurrentRide(): Result2<PicmiRide?, GenericApiError>

    /**
     * Registers the user with the taxi service (RegisterObtatiaUserUseCase).
     * Unit on success, so callers learn only whether the call worked.
     */
    suspend fun getObtatiaSettings(): Result2<Unit, GenericApiError>

    suspend fun getRideEligibility(): Result2<RideEligibilityState, GenericApiError>

    suspend fun getRideDetails(rideId: Int): Result2<TaxiPosition, GenericApiError>

    suspend fun confirmRide(rideId: Int): Result2<PicmiRide, GenericApiError>

    /** Declines the taxi offered for the ride. */
    suspend fun declineObtatia(rideId: Int): Result2<PicmiRide, GenericApiError>

    /** Accepts the conditions of use in force (ObtatiaAcceptConditionsUseCase). */
    suspend fun getRideParams(): Result2<Unit, GenericApiError>

    /**
     * country may be null, but query and language are always required.
     */
    suspend fun searchLocationSuggestions(
        query: String,
        language: String,
        country: String?,
    ): Result2<List<ObtatiaLocationSuggestion>, GenericApiError>
}
