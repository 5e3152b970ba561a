/*
 * Turns each non-null hierarchy into a map from service slug to themed logo URLs and forwards it
 * downstream. This mirrors the icon collector, but without colors or null handling.
 */
package com.ixvolix.transport.domain

import com.ixvolix.commons.theming.ThemedIcon
import com.ixvolix.commons.transport.Slug
import app.transport.model.TransportServiceHierarchy
import kotlinx.coroutines.flow.FlowCollector
import app.transport2.AllSlugsLogosUseCase

class SlugLogosCollector(
    private val collector: FlowCollector<Map<Slug, ThemedIcon>>,
    private val config: AllSlugsLogosUseCase,
) : FlowCollector<TransportServiceHierarchy> {
    override suspend fun emit(value: TransportServiceHierarchy) {
        val elements = value.rootElements
        val services =
            elements
                .entries
                .flatMap { entry ->
                    entry.value.getServices()
                }.map { service ->
                    val slug = Slug(service.slug)
                    val assetsUrl = config.baseUrl
                    // Logo URLs come from logoLightId and logoDarkId, not the icon ids. A null id
                    // gives a null URL, and "b/" with id 3 gives "b/appmobcontent/assets/3".
                    val lightUrl = service.logoLightId?.let { "${assetsUrl}appmobcontent/assets/$it" }
                    val darkUrl = service.logoDarkId?.let { "${assetsUrl}appmobcontent/assets/$it" }
                    slug to
                        ThemedIcon(
                            lightUrl = lightUrl,
                            darkUrl = darkUrl,
                        )
                }.toMap()
        // Exactly one map is emitted for each hierarchy.
        collector.emit(services)
    }
}
