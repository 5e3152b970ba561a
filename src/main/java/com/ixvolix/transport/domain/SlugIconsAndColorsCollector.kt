/*
 * Adapts hierarchy emissions into maps from service slug to a themed icon and color pair, and
 * forwards each map downstream. A null hierarchy is forwarded as a null map.
 */
package com.ixvolix.transport.domain

import com.ixvolix.commons.theming.ThemedColor
import com.ixvolix.commons.theming.ThemedIcon
import com.ixvolix.commons.transport.Slug
import app.transport.model.TransportServiceHierarchy
import kotlinx.coroutines.flow.FlowCollector
import app.transport2.AllSlugsWithIconsAndColorsUseCase

class SlugIconsAndColorsCollector(
    private val collector: FlowCollector<Map<Slug, Pair<ThemedIcon, ThemedColor>>?>,
    private val config: AllSlugsWithIconsAndColorsUseCase,
) : FlowCollector<TransportServiceHierarchy?> {
    override suspend fun emit(value: TransportServiceHierarchy?) {
        val elements = value?.rootElements
        // Services from all root elements are merged into one map. When two services share a slug,
        // associate keeps the later one.
        val services =
            elements
                ?.entries
                ?.flatMap { entry ->
                    entry.value.getServices()
                }?.associate { service ->
                    val uid = Slug(service.slug)
                    // An icon URL is config.baseUrl plus the asset path and the id; a missing id
                    // leaves that URL null. For example, baseUrl "b/" and id 7 give
                    // "b/appmobcontent/assets/7".
                    val lightUrl = service.iconLightId?.let { "${config.baseUrl}appmobcontent/assets/$it" }
                    val darkUrl = service.iconDarkId?.let { "${config.baseUrl}appmobcontent/assets/$it" }
                    uid to
                        (
                            ThemedIcon(
                                lightUrl = lightUrl,
                                darkUrl = darkUrl,
                            ) to
                                ThemedColor(
                                    lightColor = service.lightColor,
                                    darkColor = service.darkColor,
                                )
                        )
                }
        // Emits exactly once for each upstream value, including null values.
        collector.emit(services)
    }
}
