package com.ixvolix.transport.domain

import com.ixvolix.commons.transport.Slug
import com.ixvolix.commons.transport.categoryKeys
import app.transport.model.TransportServiceHierarchy

private fun TransportServiceHierarchy.getAllServiceSlugsForSlug(slug: Slug): List<Slug> {
    if (slug == Slug("other")) {
        // "other" covers every slug not listed under one of the main categories.
        val mainSlugs: List<Slug> =
            categoryKeys
                .mapNotNull { category ->
                    findBySlug(Slug(category))?.getSlugs()
                }.flatten()
        // Every root element's slugs minus those under main categories; categories missing from
        // the hierarchy add nothing, and repeated slugs stay.
        return this
            .rootElements
            .asSequence()
            .flatMap { entry ->
                entry.value.getSlugs()
            }.filter { slug2 ->
                slug2 !in mainSlugs
            }.toList()
    } else {
        // An unknown slug gives an empty list, never null.
        return findBySlug(slug)?.getSlugs() ?: emptyList()
    }
}
