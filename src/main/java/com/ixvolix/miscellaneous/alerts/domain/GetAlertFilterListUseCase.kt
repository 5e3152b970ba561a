/*
 * Builds the alert filter model by combining the public-transport services list with the saved
 * layer preferences. Each service becomes a transport filter that is marked selected when its slug
 * appears in the preferences, and every alert type starts enabled.
 */
package com.ixvolix.miscellaneous.alerts.domain

import app.alerts2.AlertFilterListModel
import app.transport.model.TransportFilterType
import app.transport.model.TransportNode
import com.ixvolix.commons.transport.AlertType
import usecase.UseCase
import com.ixvolix.commons.transport.Slug
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map

class GetAlertFilterListUseCase(
    private val getAllServicesUseCase: UseCase<Slug, Flow<List<TransportNode.Service2>>>,
    private val preferenceLayersUseCase: UseCase<Unit, Flow<List<String>>>
) : UseCase<Unit, Flow<AlertFilterListModel>> {
    /**
     * combine waits until both flows have emitted once, then emits again with the latest pair
     * whenever either side changes.
     */
    override fun invoke(params: Unit) =
        combine(
            getAllServicesUseCase(Slug("cat-transport-public")),
            preferenceLayersUseCase(Unit)
        ) { services, interests ->
            services to interests
        }.map { (s, i) -> createAlertFilterList(s, i) }
}

private fun createAlertFilterList(
    services: List<TransportNode.Service2>,
    selectedSlugs: List<String>
): AlertFilterListModel {
    val transportTypeFilters = services.map { service ->
        TransportFilterType(
            slug = service.slug,
            name = service.name
        )
    }
    return AlertFilterListModel(
        transportTypes = transportTypeFilters.associateWith {
            // Given services with slugs bus and tram and preferences holding only tram, bus maps
            // to false and tram maps to true.
            selectedSlugs.contains(it.slug)
        },
        alertTypes = AlertType.values().associateWith { true }
    )
}
