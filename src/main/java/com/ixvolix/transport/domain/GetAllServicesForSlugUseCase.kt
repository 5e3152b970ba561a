/*
 * Maps a stream of service hierarchies to the services that fall under a requested slug. Null
 * hierarchies are dropped, and mapLatest cancels the previous computation when a new hierarchy
 * arrives.
 */
package com.ixvolix.transport.domain

import com.ixvolix.commons.transport.Slug
import com.ixvolix.commons.transport.categoryKeys
import app.transport.model.TransportNode
import app.transport.model.TransportServiceHierarchy
import usecase.UseCase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.mapLatest

private fun TransportServiceHierarchy.getAllServicesForSlug(slug: Slug): List<TransportNode.Service2> {
    if (slug == Slug("other")) {
        // "other" covers every service whose slug is not listed under one of the main categories.
        val mainSlugs: List<Slug> =
            categoryKeys
                .mapNotNull { category ->
                    findBySlug(category)?.getSlugs()
                }.flatten()
        // Unlike the slug variant, this walks every flattened element and tests each one by its
        // own slug. A service is therefore excluded as soon as its slug appears in any main
        // category.
        return flattenElements().filter {
            val slug = Slug(it.slug)
            slug !in mainSlugs
        }
    } else {
        // A slug not found in the hierarchy gives an empty list.
        return findBySlug(slug.value)?.getServices() ?: emptyList()
    }
}


class ServicesForSlugUseCase(
    private val servicesHierarchyUseCase: UseCase<Unit, Flow<TransportServiceHierarchy?>>,
) : UseCase<Slug, Flow<List<TransportNode.Service2>>> {

    override fun invoke(params: Slug) =
        servicesHierarchyUseCase(Unit)
            .filterNotNull()
            .mapLatest { hierarchy ->
                hierarchy.getAllServicesForSlug(params)
            }
}
