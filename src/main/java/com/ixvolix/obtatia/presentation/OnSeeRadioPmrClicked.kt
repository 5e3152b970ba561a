/*
 * Clears the stored obtatia state first, then exits the flow through navigator.
 */
package com.ixvolix.obtatia.presentation

internal suspend fun ObtatiaFlowViewModel.onSeeRadioPmrClicked() {
    setObtatiaStateUseCase(null)
    navigator.exitFlow()
}
