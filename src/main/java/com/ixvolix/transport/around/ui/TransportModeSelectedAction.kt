/*
 * Stores the chosen transport mode in the view model, then turns cluster visibility on.
 */
package com.ixvolix.transport.around.ui

import com.ixvolix.transport.around.domain.AroundTransportMode

internal class TransportModeSelectedAction(private val mode: AroundTransportMode, private val viewModel: AroundDetailViewModelImpl) {
    suspend operator fun invoke() {
        viewModel.transportModeState.value = mode
        viewModel.clusterVisibleState.value = true
    }
}
