/*
 * Serializable alert payload made of a header, an optional entity list and an optional slug, with
 * a helper that attaches a slug.
 */
package com.ixvolix.network.initialdata.model

import kotlinx.serialization.Serializable

@Serializable
data class AlertData(
    val header: Header,
    val entity: List<Entity>? = null,
    val slug: String? = null
) {
    companion object {
        /**
         * Builds a new instance with the same header and entity and the given slug, leaving the
         * argument unchanged.
         */
        fun withSlug(data: AlertData, slug: String): AlertData {
            return AlertData(
                header = data.header,
                entity = data.entity,
                slug = slug
            )
        }
    }
}
