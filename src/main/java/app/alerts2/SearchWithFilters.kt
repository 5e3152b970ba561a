/*
 * Pairs search text with the transport filters applied alongside it.
 */
package app.alerts2

import app.transport.model.TransportFilter

data class SearchWithFilters(
    val searchText: String,
    val filters: List<TransportFilter>,
)
