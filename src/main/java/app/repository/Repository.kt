package app.repository

import app.recentsearch.dao.RecentSearchEntity

interface Repository<T> {
    suspend fun save(t: T)

    suspend fun saveAll(items: List<T>)

    /**
     * Typed on RecentSearchEntity rather than T, whatever T the repository stores.
     */
    suspend fun load(user: RecentSearchEntity): RecentSearchEntity?
}
