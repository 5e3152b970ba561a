package com.ixvolix.transport.domain

import app.transport.model.TransportServiceHierarchy
import app.transport.model.TransportNode
import com.ixvolix.commons.transport.ServiceDataTypeOptions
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
                    ) to findServiceNode(
                        parent = it,
                        allServices = value
                    )
                }.toMap()
            )
        )
    }
}

/**
 * Builds the node of [parent]: a service when no raw service names it as parent, otherwise a
 * category holding the nodes of its children, keyed by slug.
 */
private fun findServiceNode(
    parent: TransportServiceRaw,
    allServices: List<TransportServiceRaw>,
): TransportNode {
    val children = allServices.filter { it.parentId == parent.id }
    if (children.isNotEmpty()) {
        return TransportNode.Category(
            name = parent.name,
            elements = children.associate { Slug(it.slug) to findServiceNode(it, allServices) },
            slug = parent.slug,
        )
    }
    // serviceOptions holds the option names separated by commas, as the catalogue writes them
    // ("real_time" is RealTime); unknown names are skipped.
    val options = parent.serviceOptions
        .split(',')
        .map { it.trim().replace("_", "") }
        .mapNotNull { name -> ServiceDataTypeOptions.entries.firstOrNull { it.name.equals(name, ignoreCase = true) } }
    return TransportNode.Service2(
        slug = parent.slug,
        name = parent.name,
        description = parent.description,
        iconLightId = parent.iconLight?.id,
        iconDarkId = parent.iconDark?.id,
        logoLightId = parent.logoLight?.id,
        logoDarkId = parent.logoDark?.id,
        lightColor = parent.lightColor,
        darkColor = parent.darkColor,
        hasRealtime = ServiceDataTypeOptions.RealTime in options,
        dataUrl = parent.dataUrl,
        webUrl = parent.webUrl,
        dataType = parent.serviceDataType,
        dataTypeOptions = options,
        lastStaticDataFetch = parent.lastStaticDataFetch,
        androidLink = parent.androidLink,
    )
}
