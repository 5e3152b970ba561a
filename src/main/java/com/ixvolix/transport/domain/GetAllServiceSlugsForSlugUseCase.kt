/*
 * Maps a stream of service hierarchies to the list of service slugs that fall under a requested
 * slug. Null hierarchies are skipped. mapLatest recomputes for each new hierarchy and cancels work
 * on the previous one.
 */
package com.ixvolix.transport.domain

import com.ixvolix.commons.transport.Slug
import com.ixvolix.commons.transport.categoryKeys
import app.transport.model.TransportServiceHierarchy
import usecase.UseCase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.mapLatest

private fun TransportServiceHierarchy.getAllServiceSlugsForSlug(slug: Slug): List<Slug> {
    if (slug == Slug("other")) {
        // "other" covers every slug not listed under one of the main categories.
        val mainSlugs: List<Slug> =
            categoryKeys
                .mapNotNull { category ->
                    findBySlug(category)?.getSlugs()
                }.flatten()
        // Keeps each slug under any root that is not in mainSlugs, in root order, duplicates
        // included. With main categories holding a and b, and roots holding a, b and c, the result
        // is [c].
        return this
            .rootElements
            .asSequence()
            .flatMap { entry ->
                entry.value.getSlugs()
            }.filter { slug2 ->
                slug2 !in mainSlugs
            }.toList()
    } else {
        // An unknown slug yields an empty list, not null.
        return findBySlug(slug.value)?.getSlugs() ?: emptyList()
    }
}


class ServiceSlugsForSlugUseCase(
    private val servicesHierarchyUseCase: UseCase<Unit, Flow<TransportServiceHierarchy?>>,
) : UseCase<Slug, Flow<List<Slug>>> {

    override fun invoke(params: Slug) =
        servicesHierarchyUseCase(Unit)
            .filterNotNull()
            .mapLatest { hierarchy ->
                hierarchy.getAllServiceSlugsForSlug(params)
            }
}
