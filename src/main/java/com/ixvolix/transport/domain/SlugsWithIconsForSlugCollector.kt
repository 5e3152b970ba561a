/*
 * Converts each emitted list of services into a map from slug to light and dark icon URLs, built
 * from the use case's baseUrl and the icon asset ids.
 */
package com.ixvolix.transport.domain

import app.transport.model.TransportNode
import app.transport2.SlugsWithIconsForSlugUseCase
import com.ixvolix.commons.theming.ThemedIcon
import com.ixvolix.commons.transport.Slug
import kotlinx.coroutines.flow.FlowCollector

class SlugsWithIconsForSlugCollector<T>(
    val downstream: FlowCollector<Map<Slug, ThemedIcon>>,
    val assetBase: SlugsWithIconsForSlugUseCase
) : FlowCollector<List<T>> where T : TransportNode.Service2 {

    override suspend fun emit(value: List<T>) {
        // associate keeps the last service when slugs repeat, so duplicates collapse to one entry.
        downstream.emit(value.associate {
            // With icon id 42, a URL is baseUrl followed by appmobcontent/assets/42, so baseUrl
            // needs its trailing slash; a null id leaves that URL null.
            Slug(it.slug) to ThemedIcon(
                lightUrl = it.iconLightId?.let { id ->
                    "${assetBase.baseUrl}appmobcontent/assets/$id"
                },
                darkUrl = it.iconDarkId?.let { id ->
                    "${assetBase.baseUrl}appmobcontent/assets/$id"
                }
            )
        })
    }
}
