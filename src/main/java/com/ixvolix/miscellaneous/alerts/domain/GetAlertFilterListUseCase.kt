package com.ixvolix.miscellaneous.alerts.domain

import app.alerts2.AlertFilterListModel
import app.transport.model.TransportFilterType
import app.transport.model.TransportNode
import com.ixvolix.commons.transport.AlertType

private fun createAlertFilterList(
    services: List<TransportNode.Service2>,
    selectedSlugs: List<String>
): AlertFilterListModel {
    val transportTypeFilters = services.map { service ->
        TransportFilterType(
            id = service.slug,
            name = service.name
        )
    }
    // Every alert type starts enabled, unlike transport filters.
    return AlertFilterListModel(
        transportTypeFilters = transportTypeFilters.associateWith {
            // Selected only if the slug is listed; empty selectedSlugs leaves every filter off.
            selectedSlugs.contains(it.id)
        },
        alertTypes = AlertType.values().associateWith { true }
    )
}
