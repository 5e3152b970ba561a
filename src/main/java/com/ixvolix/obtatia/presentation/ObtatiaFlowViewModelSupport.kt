package com.ixvolix.obtatia.presentation

import app.talnorix.ObtatiaLocation
import com.ixvolix.commons.remoteconfig.search.SearchDelay
import com.ixvolix.commons.utils.PermissionManager
import com.ixvolix.commons.utils.PermissionResult
import com.ixvolix.obtatia.domain.ObtatiaLocationMessage
import com.ixvolix.obtatia.domain.ObtatiaState
import permissions.AppPermission
import com.ixvolix.obtatia.presentation.onSearchClicked as startRide

/* What the taxi flow's view model and its files name on the classes that the rest of the app declares. */

/** The message that comes with a resolved pickup point. */
internal val ObtatiaLocation.message: ObtatiaLocationMessage get() = obtatiaLocationMessage

/** The pickup point message as the screen shows it. */
internal fun ObtatiaLocationMessageUi.Companion.from(message: ObtatiaLocationMessage): ObtatiaLocationMessageUi =
    when (message) {
        ObtatiaLocationMessage.None -> ObtatiaLocationMessageUi.None
        ObtatiaLocationMessage.Adjusted -> ObtatiaLocationMessageUi.Adjusted
        ObtatiaLocationMessage.Relocated -> ObtatiaLocationMessageUi.Relocated
    }

/** The ride's id, as the screen's states hold it. */
internal val ObtatiaState.obtatiaId: Int get() = id.value

/** The search delay the remote configuration gives (milliseconds), whichever form its source emits. */
internal fun Any?.toLong(): Long = when (this) {
    is Number -> toLong()
    is SearchDelay -> delay
    else -> 0L
}

/** Asks for [permissions]: [onRationale] when the system wants an explanation first, [onResult] with the answer. */
internal fun PermissionManager.requestPermissions(
    permissions: Array<AppPermission>,
    onRationale: (PermissionManager) -> Unit,
    onResult: (PermissionResult) -> Unit,
) = requestPermission(permissions.map { it.permission }.toTypedArray(), onRationale, onResult)

/** Whether a refused ride request's causes include [error]. */
internal fun api.result.Selection<*>.isError(error: Enum<*>): Boolean = matches(error)

/** Requests the ride chosen in the flow (OnSearchClicked.kt; the view model's own onSearchClicked is the search click). */
internal suspend fun ObtatiaFlowViewModel.requestTaxi() = startRide()

/** A suggestion's distance from the user (meters). */
internal val com.ixvolix.obtatia.domain.ObtatiaLocationSuggestion.distanceInMeters: Int get() = distance

/** The address search's error as its card shows it. */
internal fun ObtatiaSearchLocationsError.Companion.from(error: com.ixvolix.core.result.UiApiError): ObtatiaSearchLocationsError =
    when (error) {
        com.ixvolix.core.result.UiApiError.NoInternet -> ObtatiaSearchLocationsError.NoInternet
        else -> ObtatiaSearchLocationsError.Other
    }

/** A taxi is on its way or waiting: its position is followed (ScreenEffect.kt; ObtatiaFlowViewModelNewObtatiaState.kt). */
internal suspend fun ObtatiaFlowViewModel.onNewObtatiaState(state: ObtatiaFlowUiState) =
    fetchTaxiPositionUseCase.execute(com.ixvolix.commons.obtatia.ObtatiaId((state as ObtatiaFlowUiState.TaxiOnGoing).id))
