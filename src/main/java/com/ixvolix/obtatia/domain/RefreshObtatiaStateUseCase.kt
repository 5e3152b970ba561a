/*
 * Refreshes the locally stored ride state from the server while a ride is in progress. Each invoke
 * runs refresh, which needs a logged-in user and a stored state that is OnGoing. It then fetches
 * that ride by id, and handleResult maps the ride's status to an ObtatiaState. That new state is
 * written through setObtatiaStateUseCase only when its stateOrder is higher than the stored one.
 * The loading flow is true while a refresh runs.
 */
package com.ixvolix.obtatia.domain

import app.auth2.AuthState
import app.obtatia.preferences.ObtatiaPreferencesSource
import app.talnorix.ObtatiaRepository
import api.result.Result2
import mappers.toOnWayState
import ride.PicmiRide
import ride.RideStatus.*
import usecase.UseCase
import usecase.UseCase2
import com.ixvolix.commons.obtatia.ObtatiaId
import com.ixvolix.core.result.GenericApiError
import com.ixvolix.obtatia.presentation.SelectedObtatiaLocation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

class RefreshObtatiaStateUseCase(
    scope: CoroutineScope,
    authStateUseCase: UseCase<Unit, Flow<AuthState>>,
    private val obtatiaPrefs: ObtatiaPreferencesSource,
    private val obtatiaDataSource: ObtatiaRepository,
    private val setObtatiaStateUseCase: UseCase2<ObtatiaState, Unit>,
) : UseCase2<Unit, Unit> {

    /**
     * Set true at the start of each refresh and back to false on each early return and, through
     * the finally block, after the fetch ends or throws.
     */
    internal val loading = MutableStateFlow(false)

    /**
     * Started eagerly in the given scope with false as its initial value, so a refresh that runs
     * before the auth flow emits returns without fetching.
     */
    private val loggedIn =
        authStateUseCase(Unit)
            .map { authState -> authState is AuthState.Authorized }
            .stateIn(scope, SharingStarted.Eagerly, false)


    override suspend fun invoke(params: Unit) {
        refresh()
    }

    /**
     * Any result other than Result2.Ok is dropped, so a failed lookup leaves the stored state as it
     * was.
     */
    private suspend fun handleResult(result: Result2<PicmiRide, GenericApiError>) {
        if (result !is Result2.Ok) {
            return
        }
        with(result.value) {
            // Built once from the ride's id and reused by each branch below.
            val rideId = ObtatiaId(id)
            val newState =
                when (result.value.status) {
                    // The when is used as an expression with no else branch, so it must cover
                    // every status; a new status needs a branch here.
                    Searching -> {
                        // minutesToPickUp stays null when the API gives no expected pickup.
                        ObtatiaState.Searching(
                            id = rideId,
                            statusAlreadyDisplayed = true,
                            pickupLocation = result.value.location,
                            taxiType = result.value.taxiType,
                            minutesToPickUp = minutesToPickUp,
                        )
                    }

                    // The offered-taxi state is built with statusAlreadyDisplayed false, unlike
                    // Searching above, which passes true.
                    TaxiAvailable -> mapToOnGoing(this, false)

                    // The OnWay state is built by the toOnWayState extension on the ride, not in
                    // this class.
                    OnWay -> toOnWayState()

                    // The fourth argument is passed positionally as null.
                    OnPlace ->
                        ObtatiaState.OnPlace(
                            id = rideId,
                            statusAlreadyDisplayed = false,
                            pickupLocation = result.value.location,
                            null,
                            taxiInfo = taxiInfo,
                            identifierPin = identifierPin,
                        )

                    Served -> ObtatiaState.Served(id = rideId)

                    // Only the pickup location is carried over; address and location stay null.
                    CancelledCloseTaxiStop ->
                        ObtatiaState.CancelledCloseUnknownTaxiStop(
                            id = rideId,
                            address = null,
                            location = null,
                            pickUpLocation = result.value.location,
                        )

                    CancelledExclusionZone ->
                        ObtatiaState
                            .CancelledExclusionZone(id = rideId)

                    CancelledHighDemand ->
                        ObtatiaState
                            .CancelledHighDemand(id = rideId)

                    CancelledTaxiUnavailable ->
                        ObtatiaState.CancelledTaxiUnavailable(
                            id = rideId,
                            selectedLocation = SelectedObtatiaLocation(location, address),
                            taxiType = taxiType
                        )

                    // CancelledError, CancelledNobodyAccepted, CancelledByUser and
                    // CancelledBackOffice all map to the same CancelledBySystem state.
                    CancelledError -> ObtatiaState.CancelledBySystem(id = rideId)
                    CancelledNobodyAccepted -> ObtatiaState.CancelledBySystem(id = rideId)
                    CancelledUserNoAnswer ->
                        ObtatiaState
                            .CancelledUserNoAnswer(
                                id = rideId,
                                address = result.value.address,
                                pickUpLocation = result.value.location,
                                taxiType = taxiType
                            )

                    CancelledByUser -> ObtatiaState.CancelledBySystem(id = rideId)
                    CancelledByDriver -> ObtatiaState.CancelledDriver(id = rideId)
                    CancelledUserNoAccept -> ObtatiaState.CancelledUserNoAccept(id = rideId)
                    CancelledOutOfAmb -> ObtatiaState.CancelledOutOfAmb(id = rideId)
                    CancelledBackOffice -> ObtatiaState.CancelledBySystem(id = rideId)
                }


            // The stored state is read again after the fetch, so the comparison uses its latest
            // value. If nothing is stored, the new state is dropped. A state with an equal order
            // is also dropped.
            val currentState = obtatiaPrefs.getObtatiaState().first()

            // Only store the new state when it is further along than the stored one
            if (currentState != null && newState.stateOrder > currentState.stateOrder) {
                setObtatiaStateUseCase(newState)
            }
        }
    }

    private suspend fun refresh() {
        // Set before the login check, so observers see loading even when no fetch follows.
        loading.value = true
        if (!loggedIn.value) {
            loading.value = false
            return
        }

        // The safe cast turns any stored state that is not OnGoing, or a missing one, into null,
        // which ends the refresh.
        val currentState = obtatiaPrefs.getObtatiaState().first() as? ObtatiaState.OnGoing
        if (currentState == null) {
            loading.value = false
            return
        }

        // The finally block clears loading even if the fetch or the mapping throws; the exception
        // still reaches the caller.
        try {
            val ride = obtatiaDataSource.getRideHistory(currentState.id.value)
            handleResult(ride)
        } finally {
            loading.value = false
        }
    }

    /** The ride while a taxi is offered to the user: the state that asks them to accept it. */
    private fun mapToOnGoing(ride: PicmiRide, statusAlreadyDisplayed: Boolean): ObtatiaState =
        ObtatiaState.TaxiAvailable(
            id = ObtatiaId(ride.id),
            statusAlreadyDisplayed = statusAlreadyDisplayed,
            answerDateLimit = ride.answerDateLimit ?: 0L,
            taxiDistance = ride.taxiDistance ?: 0,
            minutesToPickUp = ride.minutesToPickUp ?: 0,
            address = ride.address,
            pickupLocation = ride.location,
            taxiType = ride.taxiType,
        )

}
