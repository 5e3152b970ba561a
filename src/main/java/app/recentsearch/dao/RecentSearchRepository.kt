package app.recentsearch.dao

import app.repository.Repository
import com.ixvolix.database.recentsearch.SearchTypeDb
import zm.o_2

interface RecentSearchRepository: Repository<RecentSearchEntity> {
    fun observeAll(): o_2
    suspend fun clear()
    /**
     * Returns null when no entry matches both the item id and type.
     */
    suspend fun findRecentSearch(searchItemId: String, searchType: SearchTypeDb): RecentSearchEntity?
    suspend fun deleteByIds(ids: List<String>)
    suspend fun count(): Int
    suspend fun deleteAll()
}
