/*
 * Runs one search for a ride and turns the RideUpdate it returns into a state change, an error
 * dialog or follow-up work. All state and use cases come through impl. invoke is a suspend
 * operator on CoroutineScope, so callers run it as block() inside a scope. Most branches act once,
 * but ExpectedPickupDateAssigned starts a long-lived collection in impl.scope.
 */
package com.ixvolix.obtatia.delegates

import com.ixvolix.commons.obtatia.ObtatiaId
import com.ixvolix.core.result.UiApiError
import com.ixvolix.obtatia.domain.ObtatiaState
import com.ixvolix.obtatia.presentation.ObtatiaFlowDialogResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import mappers.toOnWayState
import mappers.toTaxiAvailable
import app.talnorix.RideUpdate

internal class SearchObtatiaBlock(
    private val impl: ObtatiaEventsHandlerImpl,
    private val rideId: Int,
) {
    suspend operator fun CoroutineScope.invoke() {
        when (val result = impl.searchObtatiaUseCase(ObtatiaId(value = this@SearchObtatiaBlock.rideId))) {
            is RideUpdate.Found -> {
                val newState = result.obtatiaRide.toTaxiAvailable(true)
                // A Found result only counts while the state is Searching or DriverAccepted, so a
                // late result cannot overwrite a state that has moved on.
                when (impl.obtatiaState.value) {
                    is ObtatiaState.Searching, is ObtatiaState.DriverAccepted -> {
                        if (newState != null) {
                            impl.setObtatiaStateUseCase(newState)
                        } else {
                            impl.showApiError(
                                UiApiError.Generic,
                                ObtatiaFlowDialogResult.ExitObtatiaFlow
                            )
                        }
                    }
                    else -> { }
                }
            }
            is RideUpdate.Cancelled -> {
                impl.updateStateForFinishedRide(result.obtatiaRide, ObtatiaId(rideId))
            }
            is RideUpdate.Error -> {
                impl.showApiError(
                    result.error,
                    ObtatiaFlowDialogResult.ExitObtatiaFlow
                )
            }
            is RideUpdate.ExpectedPickupDateAssigned -> {
                // The job runs in impl.scope, not in the receiver scope, so it outlives this call.
                // collectLatest drops work on an older detail once a newer one arrives.
                this@SearchObtatiaBlock.impl.scope.launch {
                    // The detail lookup uses the id from the returned ride rather than rideId.
                    val pickupId = result.obtatiaRide.id
                    impl.getObtatiaTaxiAvailableDetailUseCase(ObtatiaId(value = pickupId))
                        .collectLatest(ExpectedPickupDateAssignedCollector(impl, pickupId)::emit)
                }
            }
            RideUpdate.Idle -> {
                // Idle means the search expired with nothing found.
                impl.onSearchExpired(ObtatiaId(rideId))
            }
            is RideUpdate.OnWay -> {
                // Unlike Found, OnWay sets the state whatever the current state is.
                val state = result.obtatiaRide.toOnWayState()
                impl.setObtatiaStateUseCase(state)
            }
        }
    }
}
