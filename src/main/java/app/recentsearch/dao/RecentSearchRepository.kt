/*
 * Extends the generic entity repository with recent-search operations: observing all entries as a
 * flow, lookup by item id and search type, counting, deleting by ids, clearing, and loading one
 * entity.
 */
package app.recentsearch.dao

import app.repository.Repository
import com.ixvolix.database.recentsearch.SearchTypeDb
import kotlinx.coroutines.flow.Flow

interface RecentSearchRepository: Repository<RecentSearchEntity> {
    fun observeAll(): Flow<List<RecentSearchEntity>>
    suspend fun clear()
    suspend fun findRecentSearch(searchItemId: String, searchType: SearchTypeDb): RecentSearchEntity?
    suspend fun deleteByIds(ids: List<String>)
    suspend fun count(): Int
    suspend fun deleteAll()

    suspend fun load(user: RecentSearchEntity)
}
