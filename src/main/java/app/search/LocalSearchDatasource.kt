package app.search

import kotlinx.coroutines.flow.Flow

/**
 * Stop and station lookups take availableLines; the line lookups take only the query text.
 */
interface LocalSearchDatasource {
    fun findStopsByName(query: String, availableLines: List<String>): Flow<*>
    fun findStopsByCode(query: String, availableLines: List<String>): Flow<*>
    fun findStopsByExactCode(codi: String, availableLines: List<String>): Flow<*>
    fun findLinesByExactCode(codiLinia: String): Flow<*>
    fun findStationsByName(query: String, availableLines: List<String>): Flow<*>
    fun findLinesByNameOrCode(query: String): Flow<*>
    fun findLinesByCode(query: String): Flow<*>
}
