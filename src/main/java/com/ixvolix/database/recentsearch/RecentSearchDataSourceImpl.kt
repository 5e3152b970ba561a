package com.ixvolix.database.recentsearch

import com.ixvolix.commons.search.domain.Searchable
import java.util.Date
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import lineicons.LineIconMapper
import app.lines.LineDao
import app.places.PlaceDao
import app.recentsearch.dao.RecentSearchEntity
import app.recentsearch.dao.RecentSearchRepository
import search.RecentSearchDataSource
import app.ui.common.AccessFinder
import app.transport.stops2.StopRepository

class RecentSearchDataSourceImpl(
    private val searchDao: RecentSearchRepository,
    private val linesDao: LineDao,
    private val placeDao: PlaceDao,
    private val stopsDao: StopRepository
) : RecentSearchDataSource {

    /**
     * Entries whose place, line or stop can no longer be found are dropped, and every Stop2 in the
     * result has an empty header.
     */
    override fun getRecentSearches(): Flow<List<Searchable>> {
        return searchDao
            .observeAll()
            .map { e -> e.mapNotNull { x -> toDomain(x, "") } }
            .map { list ->
                list.map {
                    if (it is Searchable.Stop2) {
                        it.copy(header = "")
                    } else it
                }
            }
    }

    /**
     * Returns null when the referenced item is missing. Display text comes from the stored entry,
     * not from the lookup.
     */
    private suspend fun toDomain(e: RecentSearchEntity, header: String): Searchable? {
        return when (e.searchType) {
            SearchTypeDb.Place -> {
                val place = placeDao.findByPlaceId(e.searchItemId)
                if (place == null) return null
                Searchable.Place(
                    id = e.searchItemId,
                    label = e.title,
                    address = place.address,
                    lat = place.lat,
                    lng = place.lng
                )
            }

            SearchTypeDb.Line -> {
                val line = linesDao.findLineById(e.searchItemId)
                if (line == null) return null
                Searchable.Line(
                    id = e.searchItemId,
                    icon = LineIconMapper.iconFor(line),
                    name = e.title,
                    slug = line.slug
                )
            }

            SearchTypeDb.Stop -> {
                val stop = stopsDao.loadStop(e.searchItemId)
                if (stop == null) return null
                Searchable.Stop2(
                    id = e.searchItemId,
                    title = e.title,
                    subtitle = e.description.orEmpty(),
                    header = header,
                    slug = stop.slug
                )
            }

            // Stations are resolved through the stop repository, like Stop entries.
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

    override suspend fun saveSearch(search: Searchable) {
        // Entries are matched on item id together with search type.
        val existing = searchDao.findRecentSearch(search.id, AccessFinder.searchTypeOf(search))
        if (existing != null) {
            // A repeat search only refreshes the timestamp. The stored title and description are
            // kept.
            searchDao.load(
                existing.copy(timestamp = Date().time)
            )
        } else {

            // Keep the stored history bounded before adding a new entry
            if (searchDao.count2() >= MAX_RECENT_SEARCHES) {
                // This removes the whole history, not just the oldest entry. With 15 stored, the
                // next new search leaves exactly one.
                searchDao.deleteAll()
            }
            searchDao.save(
                RecentSearchEntity(
                    searchItemId = search.id,
                    searchType = AccessFinder.searchTypeOf(search),
                    title = when (search) {
                        is Searchable.Line -> search.name
                        is Searchable.Place -> search.address
                        is Searchable.Station -> search.name
                        is Searchable.Stop2 -> search.title
                    },
                    description = when (search) {
                        is Searchable.Stop2 -> search.subtitle
                        is Searchable.Place -> search.address
                        else -> null
                    },
                    timestamp = Date().time
                )
            )
        }

    }

    companion object {
        private const val MAX_RECENT_SEARCHES = 15
    }
}
