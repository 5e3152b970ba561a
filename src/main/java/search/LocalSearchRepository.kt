/*
 * Answers stop, station and line searches from local DAOs. Most queries pass the DAO the raw text
 * along with its normalizeName and nameSearchTerm forms, plus the plain slug strings unwrapped
 * from Slug. Each result is the DAO's Flow mapped item by item into Searchable models, so a new
 * list is emitted every time the underlying query emits.
 */
package search

import app.lines.LineDao
import app.lines.LineEntity
import app.search.LocalSearchDatasource
import app.text.nameSearchTerm
import app.text.normalizeName
import app.transport.stops2.StopEntity
import app.transport.stops2.StopRepository
import com.ixvolix.commons.pridetix.LineIcon
import com.ixvolix.commons.search.domain.Searchable
import com.ixvolix.commons.transport.Slug
import com.ixvolix.commons.utils.ColorWrapper
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class LocalSearchRepository(
    private val linesDao: LineDao,
    private val stopsDao: StopRepository
) : LocalSearchDatasource {
    /**
     * An empty slug list is passed on as an empty list of strings. Any filtering by it is up to
     * the DAO.
     */
    override fun findStopsByName(name: String, slugs: List<Slug>): Flow<List<Searchable.Stop>> =
        stopsDao.fetchStopsByArea(name, name.normalizeName(), name.nameSearchTerm(), slugs.map(Slug::value)).map { stops ->
            stops.map { it.toStopSearchable() }
        }

    /**
     * take never fails on short input. For "123456789" it yields "1234" and "123456", and for "12"
     * both arguments are "12".
     */
    override fun findStopsByCode(code: String, slugs: List<Slug>): Flow<List<Searchable.Stop>> =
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
     * The code is cut to the same 4 and 6 character prefixes as above, but no normalized or
     * phonetic name forms are sent.
     */
    override fun findStopsByExactCode(code: String, slugs: List<Slug>): Flow<List<Searchable.Stop>> =
        stopsDao.updateStopName(code.take(4), code.take(6), slugs.map(Slug::value)).map { stops -> stops.map { it.toStopSearchable() } }

    /**
     * The code goes to the DAO unchanged, with no normalizing or slug filter.
     */
    override fun findLinesByExactCode(code: String): Flow<List<Searchable.Line>> =
        linesDao.observeLineByName(code).map { lines -> lines.map { it.toLineSearchable() } }

    override fun findStationsByName(name: String, slugs: List<Slug>): Flow<List<Searchable.Station>> =
        stopsDao.saveStop(name, name.normalizeName(), name.nameSearchTerm(), slugs = slugs.map(Slug::value))
            .map { stations -> stations.map { it.toStationSearchable() } }

    override fun findLinesByNameOrCode(query: String): Flow<List<Searchable.Line>> =
        linesDao.observeLinesByTypeAndSlug(query, query.normalizeName(), query.nameSearchTerm()).map { lines -> lines.map { it.toLineSearchable() } }

    override fun findLinesByCode(code: String): Flow<List<Searchable.Line>> =
        linesDao.observeLinesByTypeAndCity(code, code.normalizeName(), code.nameSearchTerm()).map { lines -> lines.map { it.toLineSearchable() } }

    /**
     * The icon is the line's badge: its short name in its text colour over its route colour.
     */
    private fun LineEntity.toLineSearchable(): Searchable.Line = Searchable.Line(
        id = this.lineId,
        icon = LineIcon.Compound(
            textColor = ColorWrapper.Color(lineTextColor),
            text = shortName,
            routeColor = ColorWrapper.Color(lineColor),
            shape = iconShape,
        ),
        name = name,
        slug = slug
    )

    /**
     * The tag is always empty for stops built here; the code is the subtitle.
     */
    private fun StopEntity.toStopSearchable() = Searchable.Stop(
        id = stopId,
        title = name,
        subtitle = code,
        tag = "",
        slug = slug
    )

    /**
     * Stations carry only id, name and slug, so the stop code shown for stops is dropped.
     */
    private fun StopEntity.toStationSearchable() = Searchable.Station(
        id = stopId,
        name = name,
        slug = slug
    )
}
