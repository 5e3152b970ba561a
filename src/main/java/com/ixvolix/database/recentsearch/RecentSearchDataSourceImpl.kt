/*
 * Stores a bounded history of recent searches and turns stored rows back into Searchable values.
 * insertSearch either moves a matching row's time forward or saves a new row after a size check.
 * recentSearches observes all rows and looks up each live record through the DAO for its type.
 * Titles and descriptions come from the stored row, while address, coordinates, slug and icon come
 * from current data.
 */
package com.ixvolix.database.recentsearch

import com.ixvolix.commons.search.domain.Searchable
import java.util.Date
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import com.ixvolix.commons.pridetix.LineIcon
import com.ixvolix.commons.utils.ColorWrapper
import app.lines.LineDao
import app.lines.LineEntity
import app.places.PlaceDao
import app.recentsearch.dao.RecentSearchEntity
import app.recentsearch.dao.RecentSearchRepository
import app.search2.RecentSearchDataSource
import app.transport.stops2.StopRepository

/**
 * Each DAO serves one kind of lookup: places, lines or stops. The stop repository is used for both
 * Stop and Station rows.
 */
class RecentSearchDataSourceImpl(
    private val searchDao: RecentSearchRepository,
    private val linesDao: LineDao,
    private val placeDao: PlaceDao,
    private val stopsDao: StopRepository
) : RecentSearchDataSource {

    /**
     * Entries whose place, line or stop can no longer be found are dropped, and every Stop in the
     * result has an empty tag.
     */
    override val recentSearches: Flow<List<Searchable>>
        get() = searchDao
            .observeAll()
            .map { e -> e.mapNotNull { x -> toDomain(x, "") } }
            .map { list ->
                list.map {
                    // Rebuilds each Stop with the same id, title, subtitle and slug, changing only
                    // its tag.
                    if (it is Searchable.Stop) {
                        Searchable.Stop(it.id, it.title, it.subtitle, "", it.slug)
                    } else it
                }
            }

    /**
     * Returns null when the referenced record is gone, and the mapNotNull in recentSearches then
     * drops that entry. The display name always comes from the stored title. For example, a Place
     * row titled "Home" keeps the name "Home", while its address and coordinates are read from the
     * place found by searchItemId.
     */
    private suspend fun toDomain(e: RecentSearchEntity, header: String): Searchable? {
        return when (e.searchType) {
            SearchTypeDb.Place -> {
                val place = placeDao.findByPlaceId(e.searchItemId)
                if (place == null) return null
                Searchable.Place(
                    id = e.searchItemId,
                    name = e.title,
                    address = place.address,
                    latitude = place.lat,
                    longitude = place.lng
                )
            }

            SearchTypeDb.Line -> {
                val line = linesDao.findLineById(e.searchItemId)
                if (line == null) return null
                Searchable.Line(
                    id = e.searchItemId,
                    icon = line.toLineIcon(),
                    name = e.title,
                    slug = line.slug
                )
            }

            SearchTypeDb.Stop -> {
                val stop = stopsDao.loadStop(e.searchItemId)
                if (stop == null) return null
                Searchable.Stop(
                    id = e.searchItemId,
                    title = e.title,
                    subtitle = e.description.orEmpty(),
                    tag = header,
                    slug = stop.slug
                )
            }

            // Stations are also looked up through the stop repository, and only the slug is taken
            // from the result.
            SearchTypeDb.Station -> {
                val stop = stopsDao.loadStop(e.searchItemId)
                if (stop == null) return null
                Searchable.Station(
                    id = e.searchItemId,
                    name = e.title,
                    slug = stop.slug
                )
            }
        }
    }

    override suspend fun insertSearch(search: Searchable) {
        val existing = searchDao.findRecentSearch(search.id, searchTypeOf(search))
        if (existing != null) {
            // The copy keeps searchId, title and description, so a repeat search only moves the
            // entry's time forward.
            searchDao.load(
                existing.copy(searchTime = Date().time)
            )
        } else {

            // Keep the stored history bounded before adding a new entry
            if (searchDao.count() >= MAX_RECENT_SEARCHES) {
                // The DAO's deleteAll removes only the oldest entry (DeleteOldestSearchQuery: the
                // entries at the earliest search time), not the whole history.
                searchDao.deleteAll()
            }
            searchDao.save(
                RecentSearchEntity(
                    searchId = 0,
                    searchItemId = search.id,
                    searchType = searchTypeOf(search),
                    title = when (search) {
                        is Searchable.Line -> search.name
                        is Searchable.Place -> search.name ?: search.address
                        is Searchable.Station -> search.name
                        is Searchable.Stop -> search.title
                    },
                    description = when (search) {
                        is Searchable.Stop -> search.subtitle
                        is Searchable.Place -> search.address
                        else -> null
                    },
                    searchTime = Date().time
                )
            )
        }

    }

    /**
     * Covers every Searchable subtype. Together with the id, it forms the key that insertSearch
     * matches on.
     */
    private fun searchTypeOf(search: Searchable): SearchTypeDb = when (search) {
        is Searchable.Place -> SearchTypeDb.Place
        is Searchable.Line -> SearchTypeDb.Line
        is Searchable.Stop -> SearchTypeDb.Stop
        is Searchable.Station -> SearchTypeDb.Station
    }

    /**
     * The line's badge: its short name in its text colour over its route colour, in its shape.
     */
    private fun LineEntity.toLineIcon(): LineIcon = LineIcon.Compound(
        textColor = ColorWrapper.Color(lineTextColor),
        text = shortName,
        routeColor = ColorWrapper.Color(lineColor),
        shape = iconShape,
    )

    companion object {
        // When 15 or more rows are stored, the deletion step runs before each new save. Refreshing
        // an existing entry skips this check.
        private const val MAX_RECENT_SEARCHES = 15
    }
}
