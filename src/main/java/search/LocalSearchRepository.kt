package search

import app.lineicon.toTransport
import app.lines.LineDao
import app.lines.LineEntity
import app.search.LocalSearchDatasource
import app.text.nameSearchTerm
import app.text.normalizeName
import app.transport.stops2.StopEntity
import app.transport.stops2.StopRepository
import com.ixvolix.commons.search.domain.Searchable
import com.ixvolix.commons.transport.Slug
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class LocalSearchRepository(
    private val linesDao: LineDao,
    private val stopsDao: StopRepository
) : LocalSearchDatasource {
    /**
     * Each name search sends the raw query, its normalizeName form and its nameSearchTerm form.
     * Slugs reach the DAO as plain strings.
     */
    override fun findStopsByName(name: String, slugs: List<Slug>): Flow<List<Searchable>> =
        stopsDao.fetchStopsByArea(name, name.normalizeName(), name.nameSearchTerm(), slugs.map(Slug::value)).map { stops ->
            stops.map { it.toStopSearchable() }
        }

    /**
     * Codes are cut before querying: "123456789" gives "1234" and "123456". Codes shorter than the
     * limit pass whole.
     */
    override fun findStopsByCode(code: String, slugs: List<Slug>): Flow<List<Searchable>> =
        stopsDao.updateStop(
            queryNormalized = code.take(4),
            queryPrefix = code.take(6),
            queryName = code.normalizeName(),
            queryPhonetic = code.nameSearchTerm(),
            slugs = slugs.map(Slug::value)
        ).map { stopEntities ->
            stopEntities.map { it.toStopSearchable() }
        }

    /**
     * Uses the same 4- and 6-character cuts of the code as findStopsByCode.
     */
    override fun findStopsByExactCode(code: String, slugs: List<Slug>): Flow<List<Searchable>> =
        stopsDao.updateStopName(code.take(4), code.take(6), slugs.map(Slug::value)).map { stops -> stops.map { it.toStopSearchable() } }

    override fun findLinesByExactCode(code: String): Flow<List<Searchable>> =
        linesDao.observeLineByName(code).map { lines -> lines.map { it.toLineSearchable() } }

    override fun findStationsByName(name: String, slugs: List<Slug>): Flow<List<Searchable>> =
        stopsDao.saveStop(name, name.normalizeName(), name.nameSearchTerm(), slugs = slugs.map(Slug::value))
            .map { stations -> stations.map { it.toStopSearchable() } }

    override fun findLinesByNameOrCode(query: String): Flow<List<Searchable>> =
        linesDao.observeLinesByTypeAndSlug(query, query.normalizeName(), query.nameSearchTerm()).map { lines -> lines.map { it.toLineSearchable() } }

    override fun findLinesByCode(code: String): Flow<List<Searchable>> =
        linesDao.observeLinesByTypeAndCity(code, code.normalizeName(), code.nameSearchTerm()).map { lines -> lines.map { it.toLineSearchable() } }

    /**
     * The transport type is derived from the entity through toTransport, not read from a field.
     */
    private fun LineEntity.toLineSearchable(): Searchable = Searchable.Line(
        id = this.lineId,
        transport = this.toTransport(),
        name = name,
        slug = Slug(slug)
    )

    /**
     * The description is always empty for stops built here.
     */
    private fun StopEntity.toStopSearchable() = Searchable.Stop2(
        stopId = stopId,
        name = name,
        code = code,
        description = "",
        slug = Slug(slug)
    )
}
