/*
 * Implements ObtatiaRepository on top of ObtatiaApi, turning each network response into a Result2
 * of domain values. Most methods run their call inside ApiErrorHandling.runSuspend and then map or
 * flatMap the result. startRide and cancelRide instead catch exceptions themselves so that
 * specific HTTP status codes can become typed StartRideErrors or CancelRideErrors. The only state
 * is the api. confirmRide and declineObtatia share updateObtatiaStatus, getRideStatus reuses
 * getRideHistory, and getCurrentRide and getRideEligibility both read getUserState.
 */
package com.ixvolix.obtatia.data

import api.result.ApiError
import api.result.EnumValue
import api.result.Missing
import api.result.Result2
import app.talnorix.CancelPenaltyState
import app.talnorix.ObtatiaRepository
import app.talnorix.RideEligibilityState
import com.ixvolix.commons.location.Location
import com.ixvolix.commons.obtatia.TaxiType
import com.ixvolix.core.result.ApiErrorHandling
import com.ixvolix.core.result.GenericApiError
import com.ixvolix.core.utils.TextWrapper
import com.ixvolix.network.obtatia.Last
import com.ixvolix.network.obtatia.LocationData
import com.ixvolix.network.obtatia.ObtatiaStartRideRequest
import com.ixvolix.network.obtatia.TaxiTypeData
import com.ixvolix.network.obtatia.UpdateStatusRequest
import com.ixvolix.network.obtatia.UpdateStatusType
import com.ixvolix.network.obtatia.UserBlockedStatusData
import com.ixvolix.network.obtatia.UserStateData
import com.ixvolix.obtatia.domain.CancelRideErrors
import com.ixvolix.obtatia.domain.ObtatiaLocationSuggestion
import com.ixvolix.obtatia.domain.StartRideErrors
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import mapping.toPicmiRide
import mapping.toStartRideResult
import api.ObtatiaApi
import retrofit2.HttpException
import ride.PicmiRide
import ride.StartRideResult
import ride.TaxiPosition
import ride.TaxiStopInfo

class ObtatiaUserDataSourceImpl(private val api: ObtatiaApi): ObtatiaRepository {

    override suspend fun searchLocationSuggestions(
        query: String,
        language: String,
        country: String?
    ): Result2<List<ObtatiaLocationSuggestion>, GenericApiError> {
        return ApiErrorHandling.runSuspend {
            // A null country is sent as an empty string, so the API always receives a value.
            api.searchLocationSuggestions(text = query, language = language, country = country.orEmpty())
        }.map {
            // The outer map acts on a successful result and the inner map converts each suggestion
            // field by field, keeping the list order.
            it.map { data ->
                ObtatiaLocationSuggestion(
                    latitude = data.latitude,
                    longitude = data.longitude,
                    distance = data.distance,
                    address = data.address,
                    isFullAddress = data.isfullAddress,
                )
            }
        }
    }

    /**
     * The Ok value only reports whether api.acceptConditions succeeded; no data comes back.
     */
    override suspend fun getRideParams(): Result2<Unit, GenericApiError> {
        return ApiErrorHandling.runSuspend {
            api.acceptConditions()
        }
    }

    override suspend fun getRideDetails(rideId: Int): Result2<TaxiPosition, GenericApiError> {
        return ApiErrorHandling.runSuspend {
            api.getTaxiPosition(rideId = rideId)
        }.flatMap {
            // An unparsable pickup time is treated like a missing one
            val expectedTime = it.dateExpectedPickup
                ?.let { expectedTime ->
                    try {
                        TaxiStopInfo(TaxiStopInfo.TimeParser.parse(expectedTime))
                    } catch (ex: Exception) {
                        null
                    }
                }
            // A Location is built only when both latitude and longitude are non-null; if either is
            // missing, location is null.
            val location = it.latitude?.let { lat -> it.longitude?.let { lng -> Location(lat, lng) } }
            // Even when the request itself succeeds, a missing position or pickup time becomes a
            // Server error rather than a partial TaxiPosition.
            if (location == null || expectedTime == null) {
                Result2.Err(GenericApiError.Server)
            } else {
                Result2.Ok(TaxiPosition(location = location, expectedArrival = expectedTime.time))
            }
        }
    }

    override suspend fun confirmRide(rideId: Int): Result2<PicmiRide, GenericApiError> {
        return updateObtatiaStatus(rideId, UpdateStatusType.Accept)
    }

    override suspend fun getCurrentRide(): Result2<PicmiRide?, GenericApiError> {
        return ApiErrorHandling.runSuspend {
            // A state without a ride gives Ok(null), meaning there is no current ride, which
            // callers can tell apart from an Err.
            api.getUserState()
        }.map { it.ride?.toPicmiRide() }
    }

    /**
     * Status and history are read from the same api.getRide endpoint.
     */
    override suspend fun getRideStatus(id: Int): Result2<PicmiRide, GenericApiError> = getRideHistory(id)

    override suspend fun getRideHistory(rideId: Int): Result2<PicmiRide, GenericApiError> {
        return ApiErrorHandling.runSuspend {
            api.getRide(rideId = rideId)
        }.map {
            it.toPicmiRide()
        }
    }

    override suspend fun getRideEligibility(): Result2<RideEligibilityState, GenericApiError> {
        return ApiErrorHandling.runSuspend {
            api.getUserState()
        }.flatMap { userState ->
            val user = userState.user
            // A missing user and a Deleted user are handled alike, showing Welcome with the last
            // conditions' text.
            val currentRideState = when (user?.status) {
                null, UserStateData.Deleted -> RideEligibilityState.Welcome(
                    userState.conditions.last.toTranslatedText()
                )
                UserStateData.Blocked -> {
                    // Safe: this branch is reached only when user?.status is non-null, so user is
                    // non-null.
                    val user = user!!
                    when (user.blockReason) {
                        // A block without a reason yields null, which becomes a Server error
                        // below.
                        null -> null
                        UserBlockedStatusData.BackendBlock -> RideEligibilityState.Idle
                        // TooManyCancels with no blockedUntilDate falls back to Idle instead of an
                        // error.
                        UserBlockedStatusData.TooManyCancels ->
                            user.blockedUntilDate?.let { blockedUntil ->
                                RideEligibilityState.BlockedTooManyCancels(
                                    blockCount = user.incidences,
                                    blockedUntilDate = TaxiStopInfo.TimeParser.parse(blockedUntil),
                                )
                            } ?: RideEligibilityState.Idle
                    }
                }
                UserStateData.Active -> {
                    val lastConditions = userState.conditions.last
                    val currentConditions = userState.conditions.current

                    // Ids are compared, not contents. For example, last id 3 and current id 4 give
                    // NewConditions. Both null count as equal and give Available.
                    if (lastConditions?.id != currentConditions?.id) {
                        RideEligibilityState.NewConditions(
                            lastConditions.toTranslatedText()
                        )
                    } else {
                        RideEligibilityState.Available
                    }
                }
            }
            // Only the Blocked case with a null reason produces null here.
            currentRideState
                ?.let { Result2.Ok(it) }
                ?: Result2.Err(GenericApiError.Server)
        }
    }

    override suspend fun startRide(
        address: String,
        location: Location,
        taxiType: TaxiType,
        firebaseRegistrationToken: String
    ): Result2<StartRideResult, ApiError<StartRideErrors>> {
        // Exceptions are caught here rather than in runSuspend so that the HTTP code can be
        // inspected before generic handling.
        return try {
            val request = ObtatiaStartRideRequest(
                address = address,
                location = LocationData(latitude = location.latitude, longitude = location.longitude),
                occupants = when (taxiType) {
                    TaxiType.Standard -> TaxiTypeData.Standard
                    TaxiType.Big -> TaxiTypeData.Big
                    TaxiType.LimitedMobilityCompatible -> TaxiTypeData.LimitedMobilityCompatible
                }.seats,
                pmr = taxiType == TaxiType.LimitedMobilityCompatible,
                firebaseRegistrationToken = firebaseRegistrationToken
            )
            Result2.Ok(api.startRide(request).toStartRideResult())
        } catch (exception: Exception) {
            // Exceptions that are not HttpException give a null code and reach the generic branch
            // at the end.
            val responseCode = (exception as? HttpException)?.code()
            if (responseCode == 404) {
                // A 404 response is reported as MustRegister.
                Result2.Err(EnumValue(value = StartRideErrors.MustRegister))
            } else if (responseCode == 409) {
                // A conflict carries an error code in its JSON body
                val exception = exception as HttpException
                val errorData = exception.response()
                    ?.errorBody()
                    ?.string()
                    ?.let {
                        // A body that is not JSON or does not match StartObtatiaErrorData decodes to
                        // null instead of throwing out of the catch block.
                        try {
                            Json.decodeFromString<StartObtatiaErrorData>(it)
                        } catch (ex: Exception) {
                            null
                        }
                    }

                // An unknown code, or a body that is missing or fails to decode, falls back to the
                // generic error mapping.
                when (errorData?.errorCode) {
                    "error_216" -> Result2.Err(EnumValue(value = StartRideErrors.BlockedUser))
                    "error_219" -> Result2.Err(EnumValue(value = StartRideErrors.UnacceptedUseConditions))
                    "error_222" -> Result2.Err(EnumValue(value = StartRideErrors.AlreadyOnGoing))
                    else -> ApiErrorHandling.toApiResult(exception)
                }
            } else {
                ApiErrorHandling.toApiResult(exception)
            }
        }
    }

    /**
     * Only the success or failure of api.registerUser is reported.
     */
    override suspend fun getObtatiaSettings(): Result2<Unit, GenericApiError> {
        return ApiErrorHandling.runSuspend {
            api.registerUser()
        }
    }

    override suspend fun cancelRide(rideId: Int): Result2<CancelPenaltyState, ApiError<CancelRideErrors>> {
        // Like startRide, this catches exceptions directly so that a 404 can map to NotFound.
        return try {
            val response = api.updateRideStatus(rideId = rideId, request = UpdateStatusRequest(status = UpdateStatusType.Cancel))
            val data = response
            // Only an explicit false means no penalty. Both true and null go to the penalty
            // branch, so inc null with counts 2 and 3 yields Penalty(2, 3).
            if (data.rideCancellationInc == false) {
                Result2.Ok(CancelPenaltyState.NoPenalty)
            } else {
                val numCancellation = data.numCancellation
                val numMaxCancellation = data.numMaxCancellation
                // Both counts are needed to describe a penalty; if either is absent, the result is
                // Missing rather than a guessed number.
                if (numCancellation != null && numMaxCancellation != null) {
                    Result2.Ok(CancelPenaltyState.Penalty(userCancellations = numCancellation, maxCancellations = numMaxCancellation))
                } else {
                    Result2.Err(Missing)
                }
            }
        } catch (exception: Exception) {
            if ((exception as? HttpException)?.code() == 404) {
                Result2.Err(EnumValue(value = CancelRideErrors.NotFound))
            } else {
                ApiErrorHandling.toApiResult(exception)
            }
        }
    }

    override suspend fun declineObtatia(rideId: Int): Result2<PicmiRide, GenericApiError> {
        return updateObtatiaStatus(rideId, UpdateStatusType.Declined)
    }

    /**
     * Shared by confirmRide and declineObtatia, which differ only in the status sent. The ride in
     * the response is converted with toPicmiRide.
     */
    private suspend fun updateObtatiaStatus(rideId: Int, updateStatusType: UpdateStatusType): Result2<PicmiRide, GenericApiError> {
        return ApiErrorHandling.runSuspend {
            api.updateRideStatus(rideId = rideId, request = UpdateStatusRequest(status = updateStatusType))
        }.map {
            it.ride.toPicmiRide()
        }
    }

    /** The conditions' page in each language; a missing one is empty. */
    private fun Last?.toTranslatedText(): TextWrapper.TranslatedText =
        TextWrapper.TranslatedText(
            english = this?.urlEn.orEmpty(),
            catalan = this?.urlCa.orEmpty(),
            spanish = this?.urlEs.orEmpty(),
        )
}
