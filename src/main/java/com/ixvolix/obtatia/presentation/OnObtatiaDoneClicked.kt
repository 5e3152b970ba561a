/*
 * Clears the stored obtatia state by passing null to setObtatiaStateUseCase.
 */
package com.ixvolix.obtatia.presentation

internal suspend fun ObtatiaFlowViewModel.onObtatiaDoneClicked() {
    setObtatiaStateUseCase(null)
}
