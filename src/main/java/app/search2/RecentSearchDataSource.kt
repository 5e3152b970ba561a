/*
 * Exposes recent searches as a flow of lists, and accepts new searches to insert.
 */
package app.search2

import com.ixvolix.commons.search.domain.Searchable
import kotlinx.coroutines.flow.Flow

interface RecentSearchDataSource {
    val recentSearches: Flow<List<Searchable>>

    suspend fun insertSearch(result: Searchable)
}
