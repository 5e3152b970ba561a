/*
 * Repository of LineEntity rows that adds lookups by id, name, city, transport type and slug, or
 * by a caller-built SupportSQLiteQuery, plus a suspend bulk deletion by line ids.
 */
package app.lines

import androidx.sqlite.db.SupportSQLiteQuery
import app.repository.Repository
import kotlinx.coroutines.flow.Flow

/**
 * Single lookups suspend and return once, while the observe methods return a Flow.
 */
interface LineDao: Repository<LineEntity> {

    suspend fun findLineById(lineId: String): LineEntity?

    fun observeLineById(lineId: String): Flow<List<LineEntity>>

    fun observeLinesByQuery(query: SupportSQLiteQuery): Flow<List<LineEntity>>

    fun observeLineByName(lineNumber: String): Flow<List<LineEntity>>

    fun observeLinesByCity(city: String): Flow<List<LineEntity>>

    fun observeLinesByTypeAndSlug(transportType: String, slug: String, city: String): Flow<List<LineEntity>>

    /**
     * Takes the same three parameters in the same order as observeLinesByTypeAndSlug.
     */
    fun observeLinesByTypeAndCity(transportType: String, slug: String, city: String): Flow<List<LineEntity>>

    fun observeLinesByTransportType(transportType: String): Flow<List<LineEntity>>

    suspend fun deleteLines(lineIds: List<String>)
}
