package app.search

import com.ixvolix.commons.search.domain.Searchable
import com.ixvolix.commons.transport.Slug
import kotlinx.coroutines.flow.Flow

/**
 * Stop and station lookups take the service slugs to search in; the line lookups take only the
 * query text.
 */
interface LocalSearchDatasource {
    fun findStopsByName(name: String, slugs: List<Slug>): Flow<List<Searchable.Stop>>
    fun findStopsByCode(code: String, slugs: List<Slug>): Flow<List<Searchable.Stop>>
    fun findStopsByExactCode(code: String, slugs: List<Slug>): Flow<List<Searchable.Stop>>
    fun findLinesByExactCode(code: String): Flow<List<Searchable.Line>>
    fun findStationsByName(name: String, slugs: List<Slug>): Flow<List<Searchable.Station>>
    fun findLinesByNameOrCode(query: String): Flow<List<Searchable.Line>>
    fun findLinesByCode(code: String): Flow<List<Searchable.Line>>
}
