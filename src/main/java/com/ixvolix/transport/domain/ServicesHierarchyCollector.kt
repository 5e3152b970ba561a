package com.ixvolix.transport.domain

import app.transport.model.TransportServiceHierarchy
import app.ui.common.AccessFinder
import com.ixvolix.commons.transport.Slug
import kotlinx.coroutines.flow.FlowCollector
import transport.model.TransportServiceRaw

class ServicesHierarchyCollector(
    val downstream: FlowCollector<TransportServiceHierarchy>
) : FlowCollector<List<TransportServiceRaw>> {

    override suspend fun emit(value: List<TransportServiceRaw>) {
        // Services without a parent form the top level of the hierarchy
        val rootServices = value.filter { it.parentId == null }

        // Every raw list yields a hierarchy; an empty list gives one with no root elements.
        downstream.emit(
            value = TransportServiceHierarchy(
                rootElements = rootServices.map {
                    // Root slugs become map keys, so when root slugs repeat only the last root's
                    // node is kept.
                    Slug(
                        value = it.slug
                    ) to AccessFinder.findServiceNode(
                        parent = it,
                        allServices = value
                    )
                }.toMap()
            )
        )
    }
}
