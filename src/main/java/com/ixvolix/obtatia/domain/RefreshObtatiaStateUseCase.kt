package com.ixvolix.obtatia.domain

import app.auth2.AuthState
import app.mappers.mapToFinished
import app.mappers.mapToOnGoing
import app.obtatia.preferences.ObtatiaPreferencesSource
import app.talnorix.ObtatiaRepository
import app.result.Result
import app.ride.ObtatiaRide
import app.ride.RideStatus.*
import app.usecase.UseCase
import app.usecase.UseCase2
import app.utils.findAccessIndex
import com.ixvolix.core.result.GenericApiError
import com.ixvolix.obtatia.presentation.SelectedObtatiaLocation
import com.ixvolix.obtatia.presentation.TaxiInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

class RefreshObtatiaStateUseCase(
    scope: CoroutineScope,
    authStateUseCase: UseCase2<Unit, Flow<AuthState>>,
    private val obtatiaPrefs: ObtatiaPreferencesSource,
    private val obtatiaDataSource: ObtatiaRepository,
    private val setObtatiaStateUseCase: UseCase<ObtatiaState, Unit>,
) : UseCase<Unit, Unit> {

    /**
     * Set to true for the whole refresh and set back to false on each exit path, including the
     * early returns.
     */
    private val loading = MutableStateFlow(false)

    /**
     * Collection starts at construction and the value is false until the first auth state arrives,
     * so an early refresh acts as logged out and fetches nothing.
     */
    private val loggedIn =
        authStateUseCase(Unit)
            .map { authState -> authState is AuthState.Authorized }
            .stateIn(scope, SharingStarted.Eagerly, false)


    override suspend fun invoke(input: Unit) {
        refresh()
    }

    /**
     * Any result other than Result.Ok is dropped, so a failed lookup leaves the stored state as it
     * was.
     */
    private suspend fun handleResult(result: Result<ObtatiaRide, GenericApiError>) {
        if (result !is Result.Ok) {
            return
        }
        with(result.value) {
            val newState =
                when (result.value.status) {
                    Waiting -> {
                        // Stays null when the ride has no taxi stop.
                        val minutesToPickUp =
                            taxiStop?.let { findAccessIndex(it.id) }
                        ObtatiaState.Searching(
                            rideId = result.value.id,
                            cancellable = true,
                            address = result.value.location,
                            taxiType = result.value.taxiType,
                            minutesToPickUp = minutesToPickUp,
                        )
                    }

                    Started -> mapToOnGoing(this, false)

                    Finished -> mapToFinished(this)

                    Arriving ->
                        ObtatiaState.OnPlace(
                            rideId = result.value.id,
                            cancellable = false,
                            address = result.value.location,
                            null,
                            vehicle =
                                taxiResponse?.let {
                                    TaxiInfo(
                                        plate = it.plate,
                                        driver = it.driverName,
                                        model = it.model,
                                    )
                                },
                            stateOrder = stateOrder,
                        )

                    InProgress -> ObtatiaState.Served(rideId = result.value.id)

                    CancelledCloseUnknownTaxiStop ->
                        ObtatiaState.CancelledCloseUnknownTaxiStop(
                            rideId = result.value.id,
                            stopId = null,
                            stopName = null,
                            location = result.value.location,
                        )

                    CancelledExclusionZone ->
                        ObtatiaState
                            .CancelledExclusionZone(rideId = result.value.id)

                    CancelledHighDemand ->
                        ObtatiaState
                            .CancelledHighDemand(rideId = result.value.id)

                    CancelledTaxiUnavailable ->
                        ObtatiaState.CancelledTaxiUnavailable(
                            rideId = result.value.id,
                            location = SelectedObtatiaLocation(location, address),
                            taxiType = taxiType
                        )

                    CancelledDuplicated -> ObtatiaState.CancelledBySystem(rideId = result.value.id)
                    CancelledFilledCreditcard -> ObtatiaState.CancelledBySystem(rideId = result.value.id)
                    CancelledUnsubscribed ->
                        ObtatiaState
                            .CancelledUserNoAnswer(
                                rideId = result.value.id,
                                address = result.value.address,
                                location = result.value.location,
                                taxiType = taxiType
                            )

                    CancelledRequest -> ObtatiaState.CancelledBySystem(rideId = result.value.id)
                    CancelledBySystem -> ObtatiaState.CancelledDriver(rideId = result.value.id)
                    CancelledByUser -> ObtatiaState.CancelledUserNoAccept(rideId = result.value.id)
                    CancelledOutOfAMB -> ObtatiaState.CancelledOutOfAmb(rideId = result.value.id)
                    CancelledByUnknownReason -> ObtatiaState.CancelledBySystem(rideId = result.value.id)
                }


            // With no stored state nothing is written, even for a terminal status such as
            // Finished.
            val currentState = obtatiaPrefs.resetObtatiaState()

            // Only store the new state when it is further along than the stored one
            if (currentState != null && newState.stateOrder > currentState.stateOrder) {
                setObtatiaStateUseCase(newState)
            }
        }
    }

    /**
     * The ride is fetched only when the user is logged in and the stored state is OnGoing; in any
     * other case this returns without a network call.
     */
    private suspend fun refresh() {
        loading.value = true
        if (!loggedIn.value) {
            loading.value = false
            return
        }

        val currentState = obtatiaPrefs.resetObtatiaState() as? ObtatiaState.OnGoing
        if (currentState == null) {
            loading.value = false
            return
        }

        // Looks up the ride by the id held in the stored OnGoing state.
        val ride = obtatiaDataSource.getRideHistory(currentState.id)
        handleResult(ride)
        loading.value = false
    }

}
