/*
 * For each selected service whose slug is also in selectedSlugs, passes the detail view model its
 * slug paired with its data type options and then a shared-services update for that slug.
 */
package com.ixvolix.transport.around.ui

import app.transport.model.TransportNode
import com.ixvolix.commons.transport.Slug

suspend fun updateServicesData(
    selectedServices: List<TransportNode.Service2>,
    selectedSlugs: List<Slug>,
    aroundDetailsViewModel: AroundDetailViewModelImpl
) {

    val aux = selectedServices.filter {
        selectedSlugs.contains(Slug(it.slug))
    }
    // Services are handled in list order, and slugs that match no selected service cause no calls.
    for (service in aux) {

        aroundDetailsViewModel.updateDynamicDataFlow(
            Slug(service.slug)
                    to service.dataTypeOptions
        )
        aroundDetailsViewModel.updateSharedServicesUseCase(Slug(service.slug))
    }
}
