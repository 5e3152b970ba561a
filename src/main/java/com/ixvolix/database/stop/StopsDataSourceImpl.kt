/*
 * Adapts a stop repository to the StopsDataSource interface, exposing stored stop entities as
 * flows of domain models or summaries. Lookups by id or code map each emitted entity through a
 * suspending converter, which asks the repository for the favorite flag once per stop. The
 * filtered search builds a raw SQL query from the filter list and a search text, binds every value
 * as an argument, and maps the observed rows to StopBasicInfo.
 */
package com.ixvolix.database.stop

import app.transport.model.AlertsQuery
import app.transport.model.StopBasicInfo
import app.transport.model.TransportFilter
import androidx.sqlite.db.SimpleSQLiteQuery
import com.ixvolix.commons.transport.Slug
import com.ixvolix.commons.transport.StopId
import com.ixvolix.transport.domain.models.Stop
import app.transport2.StopsDataSource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import app.transport.stops2.StopEntity
import app.transport.stops2.StopRepository

class StopsDataSourceImpl(
    private val stopsDao: StopRepository
) : StopsDataSource {

    /**
     * Suspends because isFavorite runs one extra DAO call per converted stop.
     */
    private suspend fun StopEntity.toDomain(): Stop = Stop(
        stopId = this.stopId,
        serverId = this.serverId,
        latitude = this.latitude,
        longitude = this.longitude,
        slug = this.slug,
        name = this.name,
        code = this.code,
        transportStopType = this.transportStopType,
        connections = this.connections,
        wheelAdapted = this.wheelAdapted,
        stopType = this.stopType,
        hasRealtime = this.hasRealtime,
        accesses = this.accesses,
        lineSchedules = this.lineSchedules,
        isFavorite = stopsDao.isFavorite(itemId = this.stopId) ?: false,
        isLabelable = this.isLabelable
    )

    /**
     * Each emission is converted in full, so a list of n stops makes n favorite lookups before the
     * mapped list is emitted.
     */
    override fun getStops(ids: List<StopId>): Flow<List<Stop>> =
        stopsDao.fetchStopsByIds(ids = ids.map { it.id }).map { list ->
            list.map { it.toDomain() }
        }

    override fun getStopsFiltered(query: AlertsQuery): Flow<List<StopBasicInfo>> =
        if (query.filterList.isNotEmpty()) {
            // Raw query assembled from the filters; every value is passed as a bind argument
            var join = " INNER JOIN StopAlertCrossRef ON (s.stopId = StopAlertCrossRef.stopId)"
            // No WHERE keyword is ever written; each fragment starts with " AND", so the
            // conditions extend the ON clause of the last join, which for inner joins keeps the
            // same rows a WHERE would.
            var whereClause = ""
            // Join fragments carry no placeholders, so values are appended here in exactly the
            // order of the ? marks in whereClause.
            val args = arrayListOf<Any>()

            // The base join on StopAlertCrossRef means only stops with at least one alert link can
            // match.
            query.filterList.forEach { filter ->
                val (j, w, a) = when (filter) {
                    is TransportFilter.TransportType -> {
                        if (filter.transportTypes.isNotEmpty()) {
                            // For two transport types the fragment is " AND s.slug IN (?, ?)" with
                            // their two slug strings as arguments; the Slug mapping only sets the
                            // count of marks.
                            Triple(
                                "",
                                " AND s.slug IN (${filter.transportTypes.map { Slug(it.slug) }.joinToString { "?" }})",
                                filter.transportTypes.map { it.slug }
                            )
                        } else {
                            // An empty type list adds nothing, so this filter then leaves results
                            // unrestricted.
                            Triple("", "", emptyList<String>())
                        }
                    }

                    is TransportFilter.AlertType -> {
                        if (filter.alertTypes.isNotEmpty()) {
                            // The alert table is joined only here, since alert.type is reachable
                            // only through the cross-reference.
                            Triple(
                                " INNER JOIN alert ON (StopAlertCrossRef.alertId = alert.alertId)",
                                " AND alert.type IN (${filter.alertTypes.joinToString { "?" }})",
                                filter.alertTypes.map { it.name }
                            )
                        } else {
                            Triple("", "", emptyList<String>())
                        }
                    }
                }
                join += j
                whereClause += w
                args.addAll(a)
            }
            // With an empty searchQuery both patterns become "%%", which matches any non-null name
            // or code.
            whereClause += " AND (s.clean_name LIKE ? OR s.code LIKE ?)"
            args.add("%${query.searchQuery}%")
            args.add("%${query.searchQuery}%")

            val sql = buildString {
                append("SELECT s.* FROM stops s")
                append(join)
                append(whereClause)
                // Grouping collapses the duplicate rows the joins produce for a stop with several
                // alerts into one row per stop.
                append(" GROUP BY s.stopId")
                append(" ORDER BY s.name")
                append(';')
            }

            stopsDao.observeStopFilter(
                SimpleSQLiteQuery(
                    sql,
                    args.toTypedArray()
                )
            ).map { list ->
                list.map { entity ->
                    StopBasicInfo(
                        id = entity.stopId,
                        code = entity.code,
                        name = entity.name,
                        slug = entity.slug
                    )
                }
            }
        } else {
            // An empty filter list never queries the database. It emits one empty list and
            // completes.
            flowOf(emptyList())
        }

    /**
     * Emits null when nothing matches the code; otherwise the stop costs one extra favorite
     * lookup.
     */
    override fun getStop(stopId: StopId): Flow<Stop?> = stopsDao.fetchStopByCode(code = stopId.id).map { it?.toDomain() }

}
