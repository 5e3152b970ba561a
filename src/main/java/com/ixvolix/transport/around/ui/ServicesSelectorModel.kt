/*
 * Takes the first selected item and, for a supported transport mode, refreshes the service data
 * for that item's slugs in the view model's scope on the IO dispatcher.
 */
package com.ixvolix.transport.around.ui

import app.around.AroundListItem
import com.ixvolix.transport.around.domain.AroundTransportMode
import com.ixvolix.transport.utils.isSupportedTransportMode
import kotlinx.coroutines.launch

internal class ServicesSelectorModel(private val mode: AroundTransportMode, private val viewModel: AroundDetailViewModelImpl) {
    // Reloads the services data for the slugs of the selected item
    suspend operator fun invoke(itemList: List<AroundListItem>) {
        itemList.firstOrNull { item -> item.isSelected }?.let { item ->
            when {
                isSupportedTransportMode(mode) -> {
                    val slugs = item.getSlugs()
                    // The job uses the services value read here, not a later one, and a null value
                    // becomes an empty list.
                    val services = viewModel.servicesFlow.value ?: emptyList()
                    // launch returns at once, so invoke finishes before the update has run.
                    viewModel.coroutineScope.launch(viewModel.dispatchers.io.dispatcher) {
                        updateServicesData(services, slugs, viewModel)
                    }
                }
            }
            Unit
        }
    }
}
