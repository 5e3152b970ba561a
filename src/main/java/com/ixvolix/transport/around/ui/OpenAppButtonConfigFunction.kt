/*
 * Takes the first selected item and, if it is a service item, turns the service with the same slug
 * into an open-app button config using the view model's resources.
 */
package com.ixvolix.transport.around.ui

import app.around.AroundListItem
import app.openapp.OpenAppButtonConfig
import app.transport.model.TransportNode
import perflog.toOpenAppButtonConfig

internal class OpenAppButtonConfigFunction(private val viewModel: AroundDetailViewModelImpl) {
    suspend operator fun invoke(
        itemsList: List<AroundListItem>,
        servicesList: List<TransportNode.Service2>?
    ): OpenAppButtonConfig? {
        // The result is null when nothing is selected, when the selection is not a service, when
        // servicesList is null, or when no slug matches.
        return itemsList.firstOrNull { u -> u.isSelected }?.let { uObj ->
            when (uObj) {
                is AroundListItem.ServiceItem -> {
                    servicesList?.firstOrNull { lineU -> lineU.slug == uObj.slug }?.toOpenAppButtonConfig(viewModel.resources)
                }
                else -> null
            }
        }
    }
}
