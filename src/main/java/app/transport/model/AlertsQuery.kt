/*
 * Bundles slugs to exclude, transport filters and search text for an alerts query.
 */
package app.transport.model

import com.ixvolix.commons.transport.Slug

data class AlertsQuery(
    val excludingSlugs: List<Slug>,
    val filterList: List<TransportFilter>,
    val searchQuery: String
)
