package app.lines

import app.db.sqlite.ArgsQuery
import app.flow.ColdFlow
import app.repository.Repository

/**
 * Single lookups suspend and return once, while the observe methods return a ColdFlow.
 */
interface LineDao: Repository<LineEntity> {

    /**
     * Returns null when no line has this id.
     */
    suspend fun findLineById(lineId: String): LineEntity?

    fun observeLineById(lineId: String): ColdFlow

    fun observeLinesByQuery(query: ArgsQuery): ColdFlow

    fun observeLineByName(lineNumber: String): ColdFlow

    fun observeLinesByCity(city: String): ColdFlow

    fun observeLinesByTypeAndSlug(transportType: String, slug: String, city: String): ColdFlow

    fun observeLinesByTypeAndCity(transportType: String, slug: String, city: String): ColdFlow

    fun observeLinesByTransportType(transportType: String): ColdFlow

    suspend fun deleteLines(lineIds: List<String>)
}
