/*
 * Serves the LinesDataSource reads from the local database, turning LineDao, LineServiceDao and
 * ServiceInfoRepository rows into transport models through LineIconMapper. Every read returns a
 * Flow. The two reads that return lines with services first observe all service infos and build a
 * map keyed by serviceId. For each new map, flatMapLatest restarts the line query, and the line's
 * services are loaded in one batch by withServices. The alert-based reads assemble raw SQL with
 * positional arguments in buildAlertsQuery and observe it through observeLinesByQuery.
 */
package com.ixvolix.database.lines

import com.ixvolix.commons.pridetix.LineIcon
import com.ixvolix.commons.utils.ColorWrapper
import app.transport2.LinesDataSource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.mapLatest
import app.lines.LineDao
import app.lines.LineEntity
import app.lines.LineServiceDao
import app.lines.LineWithServicesEntity
import transport.model.Line
import transport.model.LineService
import transport.model.LineWithServices
import transport.model.LinesByStopParams
import transport.model.ServiceInfo
import app.service.ServiceInfoRepository
import app.db.sqlite.ArgsQuery
import app.transport.model.AlertsQuery
import app.transport.model.LineBasicInfo
import app.transport.model.TransportFilter

/**
 * Keeps no state of its own, so each call builds a fresh Flow over the three injected sources.
 */
internal class LinesDataSourceImpl(
    private val linesDao: LineDao,
    private val servicesDao: ServiceInfoRepository,
    private val lineServiceDao: LineServiceDao,
) : LinesDataSource {

    /**
     * Pairs each line with its services, read in one query for all the lines.
     */
    private suspend fun withServices(lines: List<LineEntity>): List<LineWithServicesEntity> {
        // groupBy keeps one bucket per lineId, and orEmpty below gives a line with no service rows
        // an empty list, so the result has exactly one entry per input line, in input order.
        val servicesByLine = lineServiceDao.getServicesByLineIds(lines.map { it.lineId }).groupBy { it.lineId }
        return lines.map { LineWithServicesEntity(line = it, services = servicesByLine[it.lineId].orEmpty()) }
    }

    /**
     * Filtro de búsqueda
     */
    private fun buildAlertsQuery(alertQuery: AlertsQuery, excludeSlugs: Boolean): ArgsQuery {
        // The placeholders are appended in the same order as their values in filterArgs: excluded
        // slugs, then each filter in list order, then the two search terms. Positional binding
        // depends on that order.
        var filter = ""
        var filterArgs = mutableListOf<Any>()
        val queryWhere = if (excludeSlugs) {
            " WHERE l.slug NOT IN (${alertQuery.excludingSlugs.joinToString { it.value.let { "?" } }})"
        } else ""
        if (excludeSlugs) filterArgs.addAll(alertQuery.excludingSlugs.map {
            it.value
        })
        // This join is always present, so only lines with at least one LineAlertCrossRef row are
        // returned.
        var alertFilter = " INNER JOIN LineAlertCrossRef ON (l.lineId = LineAlertCrossRef.lineId)"
        for (transportFilter in alertQuery.filterList) {
            // Each branch yields a join to append, an AND condition, and its bound values, with
            // one "?" per value.
            val (filterTypeTable, filterCondition, args) = when (transportFilter) {
                is TransportFilter.AlertType -> {
                    if (transportFilter.alertTypes.isNotEmpty()) {
                        Triple(
                            " INNER JOIN alert ON (LineAlertCrossRef.alertId = alert.alertId)",
                            " AND alert.type IN (${
                                transportFilter.alertTypes.joinToString { "?" }
                            })",
                            transportFilter.alertTypes.map { it.name }
                        )
                    } else {
                        // An empty alert type list adds no join, no condition and no argument, so
                        // that filter does not restrict the result.
                        Triple("", "", emptyList<String>())
                    }
                }

                is TransportFilter.TransportType -> {
                    if (transportFilter.transportTypes.isNotEmpty()) {
                        Triple(
                            "",
                            " AND l.slug IN (${
                                transportFilter.transportTypes.joinToString { "?" }
                            })",
                            transportFilter.transportTypes.map { it.slug }
                        )
                    } else {
                        Triple("", "", emptyList<String>())
                    }
                }
            }
            // With excludeSlugs false there is no WHERE, so the AND conditions extend the ON
            // clause of the last INNER JOIN, which filters the rows the same way.
            alertFilter += filterTypeTable
            filter += filterCondition
            filterArgs.addAll(args)
        }
        // filtro de busqueda
        filter += " AND (l.short_name LIKE ? OR l.clean_name LIKE ?)"
        // Both LIKE terms wrap the search text in %, so "12" matches any short or clean name
        // containing 12. An empty search matches every name.
        filterArgs.add("%${alertQuery.searchQuery}%")
        filterArgs.add("%${alertQuery.searchQuery}%")

        // Example with two excluded slugs, one alert type and search "12": ... WHERE l.slug NOT IN
        // (?, ?) AND alert.type IN (?) AND (l.short_name LIKE ? OR l.clean_name LIKE ?), with args
        // [slug1, slug2, TYPE, "%12%", "%12%"]. GROUP BY collapses the one row per alert that the
        // joins produce.
        return ArgsQuery(
            "SELECT l.* FROM lines l$alertFilter$queryWhere$filter GROUP BY l.lineId ORDER BY l.name;",
            filterArgs.toTypedArray()
        )
    }

    /**
     * Devuelve las lineas al tipo de transporte especificado.
     */
    override fun getLinesForSlug(slug: String): Flow<List<LineBasicInfo>> =
        linesDao.observeLinesByTransportType(slug).map { linesEntity ->
            linesEntity.map { lineEntity ->
                LineBasicInfo(
                    id = lineEntity.lineId,
                    name = lineEntity.name,
                    icon = LineIconMapper.toLineIcon(lineEntity),
                    shortName = lineEntity.shortName,
                    slug = lineEntity.slug
                )
            }
        }

    /**
     * Devuelve información de linea
     */
    override fun getLinesByFilter(linesByStopParams: LinesByStopParams): Flow<List<LineWithServices>> =
        servicesDao.observeServiceInfo().mapLatest {
            // associate keeps the last entry when two rows share a serviceId.
            it.associate { serviceInfoEntity ->
                serviceInfoEntity.serviceId to ServiceInfo(
                    serviceId = serviceInfoEntity.serviceId,
                    description = serviceInfoEntity.description,
                    timetable = serviceInfoEntity.timetable,
                    timetableDescription = serviceInfoEntity.timetableDescription
                )
            }
        }.flatMapLatest { serviceMap ->
            linesDao.observeLineById(linesByStopParams.stopId.id).map {
                // Each emission of the line query rereads the services, so the result follows both
                // tables.
                withServices(it).map { info ->
                    LineIconMapper.toLineWithServices(
                        LineWithServicesEntity(
                            line = info.line,
                            services = info.services.distinctBy {
                                // distinctBy keeps only the first service for each lineId and
                                // headsign pair. The filter then runs on those survivors. The
                                // contains check short-circuits first, so first() and last() are
                                // never reached on an empty stopIds. Example: with the stop C,
                                // [A,B,C] is dropped because it ends there, while [C,B,C] is kept
                                // as circular.
                                Pair(it.lineId, it.tripHeadsign)
                            }.filter {
                                // servicios que pasan por la parada y no terminan en ella, salvo los circulares
                                it.stopIds.contains(linesByStopParams.stopId.id) &&
                                        (it.stopIds.first() == it.stopIds.last() || linesByStopParams.stopId.id != it.stopIds.last())
                            }
                        ),
                        serviceMap
                    )
                }
            }
        }

    override fun getLineWithAlertExcludingSlug(query: AlertsQuery): Flow<List<LineBasicInfo>> {
        // Always passes true, so the query adds the WHERE with the NOT IN list of
        // query.excludingSlugs.
        val alertQuery = buildAlertsQuery(query, true)
        return linesDao.observeLinesByQuery(alertQuery).map { linesEntity ->
            linesEntity.map { lineEntity ->
                LineIconMapper.toLineBasicInfo(lineEntity)
            }
        }
    }

    /**
     * With no filters, the database is not queried. flowOf emits one empty list and completes.
     */
    override fun getLines(alertQuery: AlertsQuery): Flow<List<LineBasicInfo>> =
        if (alertQuery.filterList.isNotEmpty()) {
            val alertQueryP = buildAlertsQuery(alertQuery, false)
            linesDao.observeLinesByQuery(alertQueryP).map { linesEntity ->
                linesEntity.map { lineEntity ->
                    LineIconMapper.toLineBasicInfo(lineEntity)
                }
            }
        } else {
            flowOf(emptyList())
        }

    /**
     * Despite its name, this reads the line whose id is name (the DAO's observeLinesByCity
     * query matches lineId), and emits nothing while no such line is stored.
     */
    override fun getLinesByName(name: String): Flow<LineWithServices> =
        servicesDao.observeServiceInfo().mapLatest {
            // Builds the same serviceId map as getLinesByFilter. withServices returns one entry
            // per input line, so first() on a one-line list is never empty.
            it.associate { serviceInfoEntity ->
                serviceInfoEntity.serviceId to ServiceInfo(
                    serviceId = serviceInfoEntity.serviceId,
                    description = serviceInfoEntity.description,
                    timetable = serviceInfoEntity.timetable,
                    timetableDescription = serviceInfoEntity.timetableDescription
                )
            }
        }.flatMapLatest { serviceMap ->
            linesDao.observeLinesByCity(name).mapNotNull { it.firstOrNull() }.map { lineEntity ->
                LineIconMapper.toLineWithServices(withServices(listOf(lineEntity)).first(), serviceMap)
            }
        }
}

/**
 * Maps the stored line rows to the transport models; a service keeps only the infos found in
 * the map, in its servicesInfoIds order.
 */
private object LineIconMapper {
    /**
     * The compound icon shows the short name in the line's text color over its route color, drawn
     * in the stored icon shape.
     */
    fun toLineIcon(line: LineEntity): LineIcon = LineIcon.Compound(
        textColor = ColorWrapper.Color(line.lineTextColor),
        text = line.shortName,
        routeColor = ColorWrapper.Color(line.lineColor),
        shape = line.iconShape,
    )

    /**
     * Produces the same fields that getLinesForSlug builds inline.
     */
    fun toLineBasicInfo(line: LineEntity): LineBasicInfo = LineBasicInfo(
        id = line.lineId,
        name = line.name,
        icon = toLineIcon(line),
        shortName = line.shortName,
        slug = line.slug
    )

    fun toLineWithServices(entity: LineWithServicesEntity, serviceMap: Map<String, ServiceInfo>): LineWithServices =
        LineWithServices(
            line = Line(
                lineId = entity.line.lineId,
                serverLineId = entity.line.serverLineId,
                name = entity.line.name,
                shortName = entity.line.shortName,
                slug = entity.line.slug,
                transportType = entity.line.transportType,
                transportIcon = entity.line.transportIcon,
                iconShape = entity.line.iconShape,
                lineIcon = entity.line.lineIcon,
                lineColor = entity.line.lineColor,
                lineTextColor = entity.line.lineTextColor,
                description = entity.line.description,
                sortedStopIds = entity.line.sortedStops,
                moreDataUrl = entity.line.moreDataUrl,
            ),
            services = entity.services.map {
                // Ids in servicesInfoIds with no entry in serviceMap are dropped, so serviceInfo
                // can be shorter than the id list, or empty.
                LineService(
                    id = it.id,
                    lineId = it.lineId,
                    serviceInfo = it.servicesInfoIds.mapNotNull { serviceId -> serviceMap[serviceId] },
                    tripIds = it.tripIds,
                    stopIds = it.stopIds,
                    tripHeadsign = it.tripHeadsign,
                    directionId = it.directionId,
                    shapeId = it.shapeId,
                )
            }
        )
}
