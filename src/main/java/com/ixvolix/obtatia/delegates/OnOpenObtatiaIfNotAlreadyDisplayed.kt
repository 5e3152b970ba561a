/*
 * Stores the state returned by withStatusDisplayed and then calls openExistingObtatiaFlowIfHidden.
 * A null result clears the stored state, but only while the flow is visible.
 */
package com.ixvolix.obtatia.delegates

import com.ixvolix.obtatia.domain.ObtatiaState

internal suspend fun ObtatiaEventsHandlerImpl.onOpenObtatiaIfNotAlreadyDisplayed(
    currentState: ObtatiaState,
) {
    val newState = currentState.withStatusDisplayed()
    if (newState == null && !isObtatiaFlowVisible) {
        return
    }
    setObtatiaStateUseCase(newState)
    if (newState != null) {
        openExistingObtatiaFlowIfHidden()
    }
}
