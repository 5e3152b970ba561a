package com.ixvolix.transport.domain

import com.ixvolix.commons.transport.Slug
import com.ixvolix.commons.transport.categoryKeys
import app.transport.model.TransportNode
import app.transport.model.TransportServiceHierarchy

private fun TransportServiceHierarchy.getAllServicesForSlug(slug: Slug): List<TransportNode.Service2> {
    if (slug == Slug("other")) {
        // "other" covers every service whose slug is not listed under one of the main categories.
        val mainSlugs: List<Slug> =
            categoryKeys
                .mapNotNull { category ->
                    findBySlug(Slug(category))?.getSlugs()
                }.flatten()
        // Each flattened service is kept only if its own slug is not under a main category.
        return flattenElements().filter {
            val slug = Slug(it.slug)
            slug !in mainSlugs
        }
    } else {
        // An unknown slug gives an empty list rather than null.
        return findBySlug(slug)?.getServices() ?: emptyList()
    }
}
