/*
 * Maps each public-transport service slug to a pair of stop icons, light first and dark second.
 * The service list is fetched by a category slug. Each time it emits, every service's two icon ids
 * are loaded through the icon data source.
 */
package com.ixvolix.widget.configuration.domain

import android.graphics.Bitmap
import com.ixvolix.commons.utils.IconWrapper
import categories.fetchBySlug
import com.ixvolix.commons.transport.Slug
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.mapLatest
import app.transport.model.TransportNode
import usecase.UseCase
import widgetdata.StopIconsDataSource

internal class GetStopIconsBitmapsUseCase(
    stopIconsDataSource: StopIconsDataSource,
    getAllServicesForSlugUseCase: UseCase<Slug, Flow<List<TransportNode.Service2>>>
) : UseCase<Unit, Flow<Map<Slug, Pair<IconWrapper, IconWrapper>>>> {

    private val services: Flow<List<TransportNode.Service2>> = "cat-transport-public"
        .fetchBySlug(getAllServicesForSlugUseCase)

    private val stopIcons: Flow<Map<Slug, Pair<IconWrapper, IconWrapper>>> = services
        .mapLatest { services ->
            services.associate { next ->
                Slug(next.slug) to (stopIconsDataSource.loadBitmap(next.iconLightId) to stopIconsDataSource.loadBitmap(next.iconDarkId))
            }
        }

    override fun invoke(params: Unit): Flow<Map<Slug, Pair<IconWrapper, IconWrapper>>> = stopIcons
}
