/*
 * Models a search outcome: results grouped by SearchType, either freshly loaded or cached, or one
 * shared empty-result object.
 */
package app.search3

import com.ixvolix.commons.search.domain.Searchable
import com.ixvolix.transport.search.domain.SearchType

sealed class SearchResult {

    class SearchResultsLoaded(
        val resultsByType: Map<SearchType, List<Searchable>>
    ) : SearchResult()

    object EmptySearchResult : SearchResult()

    class SearchResultsCached(
        val resultsByType: Map<SearchType, List<Searchable>>
    ) : SearchResult()
}
