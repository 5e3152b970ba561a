/*
 * Maps the domain ride state to the single ObtatiaFlowUiState the screen draws, and logs a screen
 * analytics event for most states. When there is no ride state, the location-choosing step decides
 * the screen instead. A non-null obtatiaState always takes priority over choosingLocation. Before
 * mapping, the flow is exited if it was opened by a New navigation click and no ride state has
 * appeared within StateTimings.expirationTime. Analytics are logged inside the branches, so each
 * call that reaches such a branch logs its event again.
 */
package com.ixvolix.obtatia.presentation

import com.ixvolix.commons.obtatia.ObtatiaNavigation
import com.ixvolix.obtatia.domain.ObtatiaState
import app.analytics.ScreenEvent
import com.ixvolix.obtatia.presentation.ObtatiaUserConfiguration as Stop2
import na.StateTimings

internal fun ObtatiaFlowViewModel.screenUiState(
    choosingLocation: Stop2?,
    obtatiaState: ObtatiaState?,
): ObtatiaFlowUiState {
    // A local copy lets the smart cast to ObtatiaNavigation.New hold.
    val navigation = navigation
    // The flow expires only for a New navigation with no ride state yet. The time since
    // clickInstant is measured with System.currentTimeMillis and must be strictly greater than
    // expirationTime, so an equal value keeps the flow open.
    if (
        navigation is ObtatiaNavigation.New &&
        obtatiaState == null &&
        System.currentTimeMillis() - navigation.clickInstant > StateTimings.expirationTime
    ) {
        // exitFlow does not end this function, so the when below still runs and returns a UI state
        // for this call.
        navigator.exitFlow()
    }

    val initialLocation = this.initialLocation

    return when (obtatiaState) {
        is ObtatiaState.CancelledCloseKnownTaxiStop -> {
            // Known and unknown stops share the CancelledCloseToStop screen and the same event,
            // and only the CloseToStopUiState wrapper tells them apart. onSeeStopClicked acts only
            // on this known-stop state and reads stopId from the domain state.
            analytics(ScreenEvent.CancelledCloseTaxiStop)
            ObtatiaFlowUiState.CancelledCloseToStop(
                CloseToStopUiState.KnownStop(obtatiaState.location, obtatiaState.address),
                obtatiaState.pickUpLocation,
            )
        }

        is ObtatiaState.CancelledCloseUnknownTaxiStop -> {
            // onSeeStopClicked does nothing for this state, since it matches only
            // CancelledCloseKnownTaxiStop.
            analytics(ScreenEvent.CancelledCloseTaxiStop)
            ObtatiaFlowUiState.CancelledCloseToStop(
                CloseToStopUiState.UnknownStop(obtatiaState.location, obtatiaState.address),
                obtatiaState.pickUpLocation,
            )
        }

        is ObtatiaState.CancelledDriver -> {
            analytics(ScreenEvent.CancelledDriver)
            ObtatiaFlowUiState.CancelledByDriver
        }

        is ObtatiaState.CancelledUserNotPresent -> {
            analytics(ScreenEvent.CancelledUserNotPresent)
            ObtatiaFlowUiState.CancelledNotInPlace
        }

        is ObtatiaState.CancelledOutOfAmb -> {
            analytics(ScreenEvent.CancelledOutOfAmb)
            ObtatiaFlowUiState.CancelledOutOfServiceArea
        }

        is ObtatiaState.CancelledUserNoAnswer -> {
            analytics(ScreenEvent.CancelledUserNoAnswer)
            // Produces the same screen as the CancelledUserNoAccept branch below, but only this
            // branch logs an event.
            ObtatiaFlowUiState.CancelledUserNoAccept
        }

        is ObtatiaState.CancelledHighDemand -> {
            analytics(ScreenEvent.CancelledHighDemand)
            ObtatiaFlowUiState.CancelledHighDemand
        }

        is ObtatiaState.CancelledExclusionZone -> {
            analytics(ScreenEvent.CancelledExclusionZone)
            ObtatiaFlowUiState.CancelledExcludedZone
        }

        is ObtatiaState.CancelledBySystem -> {
            analytics(ScreenEvent.CancelledBo)
            ObtatiaFlowUiState.CancelledBySystem
        }

        is ObtatiaState.CancelledOnWayError -> {
            // This branch and the next one log no analytics event.
            ObtatiaFlowUiState.CancelledOnWay
        }

        is ObtatiaState.CancelledUserNoAccept -> {
            ObtatiaFlowUiState.CancelledUserNoAccept
        }

        is ObtatiaState.CancelledTaxiUnavailable -> {
            analytics(ScreenEvent.CancelledTaxiUnavailable)
            ObtatiaFlowUiState.CancelledNoTaxisAvailable(
                obtatiaState.selectedLocation,
                obtatiaState.taxiType,
            )
        }

        is ObtatiaState.Served -> {
            analytics(ScreenEvent.Served)
            ObtatiaFlowUiState.Served
        }

        is ObtatiaState.DriverAccepted -> {
            ObtatiaFlowUiState.DriverAccepted(obtatiaState.obtatiaId, obtatiaState.minutesToPickup)
        }

        is ObtatiaState.Accepting -> {
            ObtatiaFlowUiState.Accepting
        }

        is ObtatiaState.OnWay -> {
            analytics(ScreenEvent.OnWay)
            ObtatiaFlowUiState.TaxiOnWay(
                obtatiaState.obtatiaId,
                obtatiaState.pickupLocation,
                obtatiaState.taxiLocation,
                obtatiaState.taxiInfo,
                obtatiaState.minutesToPickup,
            )
        }

        is ObtatiaState.OnPlace -> {
            analytics(ScreenEvent.OnPlace)
            // Unlike TaxiOnWay, this state carries identifierPin instead of minutesToPickup.
            ObtatiaFlowUiState.TaxiOnPlace(
                obtatiaState.obtatiaId,
                obtatiaState.pickupLocation,
                obtatiaState.taxiLocation,
                obtatiaState.taxiInfo,
                obtatiaState.identifierPin,
            )
        }

        is ObtatiaState.Searching -> {
            analytics(ScreenEvent.Searching)
            ObtatiaFlowUiState.Searching(
                obtatiaState.pickupLocation,
                obtatiaState.minutesToPickUp,
            )
        }

        is ObtatiaState.TaxiSelected -> {
            ObtatiaFlowUiState.TaxiSelected(obtatiaState.obtatiaId, obtatiaState.minutesToPickup)
        }

        is ObtatiaState.TaxiAvailable -> {
            ObtatiaFlowUiState.TaxiAvailable(
                obtatiaState.obtatiaId,
                obtatiaState.taxiDistance,
                obtatiaState.minutesToPickUp,
                obtatiaState.answerDateLimit,
            )
        }

        // There is no ride state yet, so the screen follows the location-choosing step.
        null -> {
            when (choosingLocation) {
                is Stop2.Choosing -> {
                    // Editing an address and every other choosing state render the same
                    // ChoosingLocation screen; only the logged event differs.
                    if (choosingLocation.choosingState is ChoosingLocationState.Editing) {
                        analytics(ScreenEvent.EditAddress)
                    } else {
                        analytics(ScreenEvent.SelectPosition)
                    }
                    ObtatiaFlowUiState.ChoosingLocation(choosingLocation.choosingState)
                }

                is Stop2.TaxiChoice -> {
                    analytics(ScreenEvent.ChooseTaxiType)
                    ObtatiaFlowUiState.ChoosingTaxiType(
                        choosingLocation.selectedLocation.location,
                        TaxiTypeDataUi.values().map {
                            // Builds one entry for each TaxiTypeDataUi value, in declaration
                            // order, and flags each entry whose type equals the chosen taxiType.
                            // For example, with three values and a taxiType matching only the
                            // second, only the second entry gets true.
                            TaxiTypeUi(it, it.type == choosingLocation.taxiType)
                        },
                    )
                }

                // Nothing has been chosen yet, so the screen starts in Loading around
                // initialLocation. It logs the same SelectPosition event as a choosing state that
                // is not editing.
                null -> {
                    analytics(ScreenEvent.SelectPosition)
                    ObtatiaFlowUiState.ChoosingLocation(ChoosingLocationState.Loading(initialLocation))
                }
            }
        }
    }
}
