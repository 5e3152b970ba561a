/*
 * Starts a taxi ride and turns the outcome into either a start result or a selection of
 * StartRideErrors. invoke first loads a channel id and sends it as the request's requestUuid. The
 * ride status returned by the repository is mapped to a PickupStopState, and the close-taxi-stop
 * case also checks whether a shared taxi service exists for that stop. Account errors are answered
 * with the user's eligibility state instead of the errors.
 */
package com.ixvolix.obtatia.domain

import api.result.Absent
import api.result.Empty
import api.result.Result2
import api.result.Result2.Err
import api.result.Result2.Ok
import api.result.Selection
import app.talnorix.PickupStopState
import app.talnorix.ObtatiaRepository
import app.talnorix.RideEligibilityState
import app.talnorix.StartExistingObtatia
import app.talnorix.StartObtatiaRideParams
import app.talnorix.StartObtatiaRideUseCase
import app.talnorix.StartObtatiaResult
import app.talnorix.StartObtatiaUserIssue
import app.transport.model.SharedServiceToggle
import com.ixvolix.commons.location.Location
import com.ixvolix.commons.obtatia.ObtatiaId
import com.ixvolix.commons.sharedservices.SharedServiceId
import com.ixvolix.core.result.UiApiError
import n6.ChannelIdLoader
import ride.StartRideResult
import ride.TaxiStop as StopDao
import errors.ErrorMapper
import errors.contains
import ride.RideStatus
import usecase.UseCase2

internal class StartObtatiaRideUseCaseImpl(
    private val obtatiaUserDataSource: ObtatiaRepository,
    private val firebaseMessagingTokenDataSource: ChannelIdLoader,
    private val sharedServiceExistsUseCase: SharedServiceToggle,
    private val getObtatiaUserStateUseCase: UseCase2<Unit, Result2<RideEligibilityState, UiApiError>>
) : StartObtatiaRideUseCase {

    override suspend fun invoke(
        input: StartObtatiaRideParams
    ): Result2<StartObtatiaResult, Selection<StartRideErrors>> {
        // A failed channel id load ends the call before any ride request, with an empty selection
        // rather than a mapped error.
        return when (val tokenResult = firebaseMessagingTokenDataSource.loadChannelId()) {
            is Result2.Err -> Err(ErrorMapper.emptySelection())

            is Result2.Ok -> startRide(input, tokenResult.value)
        }
    }

    private suspend fun mapToCloseStop(
        stop: StopDao?,
        location: Location
    ): PickupStopState {
        // With no stop, the service lookup is skipped and the unknown-stop variant gets a null
        // address and a null location.
        val existsTaxiService = if (stop == null) {
            null
        } else {
            // The service id is the stop id followed by "_taxi", so a stop id of 42 gives
            // "42_taxi".
            sharedServiceExistsUseCase.invoke(SharedServiceId(("${stop.stopId}_${"taxi"}")))
        }
        // Comparing with true sends both null and false to the unknown-stop variant.
        return if (stop != null && existsTaxiService == true) {
            PickupStopState.CanceledCloseKnownTaxiStop(
                stop.stopId, stop.address, stop.location, location
            )
        } else {
            PickupStopState.CanceledCloseUnknownTaxiStop(
                address = stop?.address,
                location = stop?.location,
                pickUpLocation = location
            )
        }
    }

    /**
     * The channel id loaded in invoke is sent as requestUuid, and the Ok branch takes the obtatia
     * id from the returned ride.
     */
    private suspend fun startRide(input: StartObtatiaRideParams, tokenResult: String) =
        when (val result = obtatiaUserDataSource.startRide(
            address = input.address,
            location = input.location,
            taxiType = input.taxiType,
            requestUuid = tokenResult
        )) {
            is Result2.Err -> {
                val errors = ErrorMapper.toSelection(result.error)
                // Account-related problems are resolved by checking the user's state
                if (errors.contains(StartRideErrors.MustRegister) ||
                    errors.contains(StartRideErrors.BlockedUser) ||
                    errors.contains(StartRideErrors.UnacceptedUseConditions)
                ) {
                    // Any one of these three errors replaces the whole selection, even when other
                    // errors are present, so the outcome depends only on the user state lookup.
                    verifyUserState()
                } else {
                    Err(errors)
                }
            }

            is Result2.Ok -> toResult(
                result.value, obtatiaId = result.value.ride.id
            )
        }

    private suspend fun toResult(
        result: StartRideResult,
        obtatiaId: Int
    ): Result2<StartObtatiaResult, Selection<StartRideErrors>> {
        // Searching and the five cancellation statuses each map to one state, and any other status
        // becomes Idle.
        val state = when (result.ride.status) {
            RideStatus.Searching -> PickupStopState.Unavailable
            RideStatus.CancelledOutOfAmb -> PickupStopState.Nearby
            RideStatus.CancelledCloseTaxiStop -> mapToCloseStop(result.stop, result.ride.location)
            RideStatus.CancelledExclusionZone -> PickupStopState.Pending
            RideStatus.CancelledHighDemand -> PickupStopState.Requested
            RideStatus.CancelledTaxiUnavailable -> PickupStopState.Closed
            else -> PickupStopState.Idle
        }
        // Idle only comes from an unlisted status, and it is reported as an empty error selection,
        // so such a ride never yields Ok.
        return if (state == PickupStopState.Idle) {
            Err(ErrorMapper.emptySelection())
        } else {
            Ok(
                StartExistingObtatia(ObtatiaId(obtatiaId), state)
            )
        }
    }

    /**
     * A successful lookup yields Ok even though the ride did not start; callers get a
     * StartObtatiaUserIssue.
     */
    private suspend fun verifyUserState(): Result2<StartObtatiaUserIssue, Selection<StartRideErrors>> =
        when (val result = getObtatiaUserStateUseCase.invoke(Unit)) {
            is Result2.Err -> Err(ErrorMapper.emptySelection())

            is Result2.Ok -> Ok(StartObtatiaUserIssue(result.value))
        }

}
