/*
 * Declares the storage operations for transport service rows: timestamp updates keyed by slug, a
 * Flow of all rows, a full wipe, and a read of the rows that have a static data fetch time. The
 * default deleteAndInsert chains these operations to replace every row.
 */
package com.ixvolix.database.transportservice

import androidx.room.Transaction
import kotlinx.coroutines.flow.Flow
import app.repository.Repository
import app.transport3.TransportServiceEntity

interface TransportServicesDao : Repository<TransportServiceEntity> {
    suspend fun updateLastFetch(id: Long, slug: String?)
    suspend fun updateLastStaticDataFetch(id: Long, slug: String?)
    fun observeAll(): Flow<List<TransportServiceEntity>>
    suspend fun deleteAll()
    suspend fun getServicesWithStaticData(): List<TransportServiceEntity>

    @Transaction
    suspend fun deleteAndInsert(data: List<TransportServiceEntity>) {
        // Keeps each service's last static data fetch time across the replacement of all rows.
        val servicesWithLastStaticDataFetch = getServicesWithStaticData()
            .map { service -> service.slug to service.lastStaticDataFetch }.toMap()
        deleteAll()
        saveAll(data)
        // Each saved time is passed as the first argument, which the statement writes as the new
        // last_static_data_fetch. A slug that is not in the new data matches no row.
        servicesWithLastStaticDataFetch.forEach { (slug, lastStaticDataFetch) ->
            lastStaticDataFetch?.let { updateLastStaticDataFetch(it, slug) }
        }
    }
}
