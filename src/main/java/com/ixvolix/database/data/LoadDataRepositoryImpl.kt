/*
 * Loads transport data from remote services into the app's local database and keeps the
 * preferences record of what was loaded and when. Each public update calls a fetcher and returns
 * an Err unchanged without touching storage. On Ok it maps the network models to entities, writes
 * them through the DAOs and returns the original fetch result. Lines, stops, services and alert
 * links are keyed by composite ids of the form "<serverId>_<slug>", so deletes, cross references,
 * favourites and recent searches all match on the same strings. Incremental updates must delete
 * before inserting and must clear caches last, and long id lists are sent to DAOs in chunks of 999
 * through withChunkedList.
 */
package com.ixvolix.database.data

import app.alerts.AlertEntity
import android.content.Context
import android.graphics.Color
import api.result.Result2
import com.ixvolix.commons.initialdata.DataType
import com.ixvolix.commons.initialdata.LoadedDataInfo
import com.ixvolix.commons.logic.TransportLineType
import com.ixvolix.commons.transport.AlertType
import com.ixvolix.commons.transport.ServiceDataType
import com.ixvolix.commons.transport.ServiceDataTypeOptions
import com.ixvolix.commons.transport.Slug
import com.ixvolix.commons.pridetix.IconShape
import com.ixvolix.commons.utils.FileUtils
import com.ixvolix.core.result.GenericApiError
import com.ixvolix.core.utils.TextWrapper
import com.ixvolix.database.alerts.AlertDao
import com.ixvolix.database.calendar.CalendarDao
import com.ixvolix.database.favorite.FavoriteDao
import com.ixvolix.database.gbfsdynamicsharedservice.GbfsDynamicSharedServiceDao
import com.ixvolix.database.gbfsdynamicstaticsharedservice.GbfsDynamicStaticSharedServiceDao
import com.ixvolix.database.gbfsstaticsharedservice.GbfsStaticSharedServiceDao
import com.ixvolix.database.geopointsharedservice.GeoPointSharedServiceDao
import com.ixvolix.database.timetable.TimetableDao
import com.ixvolix.database.transportservice.TransportServicesDao
import com.ixvolix.miscellaneous.alerts.domain.AlertTransportType
import com.ixvolix.network.initialdata.model.AlertData
import com.ixvolix.network.initialdata.model.RoutesAndStopsData
import com.ixvolix.network.initialdata.model.RoutesAndStopsUpdateData
import com.ixvolix.network.initialdata.model.RoutesStopServicesStopsItemData
import com.ixvolix.network.initialdata.model.StopData
import com.ixvolix.network.initialdata.model.StopTypeData
import com.ixvolix.network.initialdata.model.TransportServiceData
import com.ixvolix.transport.domain.models.StopAccessModel
import com.ixvolix.transport.domain.models.StopAccessType
import com.ixvolix.transport.domain.models.StopType
import com.ixvolix.transport.domain.models.TransportStopType
import app.ui.common.ZbeRegions
import common.normalizeForSearch
import app.crossref.LineAlertCrossRef
import app.crossref.LineStopCrossRef
import app.crossref.LineStopCrossRefDao
import app.crossref.StopAlertCrossRef
import app.dispatchers.BackgroundDispatchers
import app.caldevo.GbfsDynamicStaticSharedServiceEntity
import gbfs.dynamic.GbfsDynamicSharedServiceEntity
import transport.model.ServerIcon
import app.initialdata.InitialDataRepository
import app.initialdata.InitialDataService
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import kotlinx.serialization.decodeFromString
import kotlinx.coroutines.async
import timber.log.Timber
import app.timing.ExpiryPolicy
import app.lines.AlertedLineDao
import app.lines.LineEntity
import app.lines.LineDao
import app.lines.LineServiceDao
import app.lines.LineServiceEntity
import mappers.ServiceCatalogueComparator
import mappers.toServerImageType
import mappers.toTranslatedText
import app.transport.model.OperatorModel
import preferences.PreferencesDataSource
import app.recentsearch.dao.RecentSearchRepository
import app.service.ServiceInfoEntity
import app.service.ServiceInfoRepository
import sharedservices.SharedServicesRemoteDataSource
import app.transport.stops2.AlertedStopsRepository
import app.transport.stops2.StopEntity
import app.transport.stops2.StopRepository
import app.transport3.TransportServiceEntity
import app.zbe.ZbeAreaRepository

/**
 * Keeps no mutable state of its own, since every constructor property is a val. All work goes
 * through the injected fetchers, DAOs and preferences. dataFetcher serves the incremental calls,
 * while mockDataFetcher serves the full line-and-stop load and the initial catalogue. isDebug only
 * changes how unknown catalogue data types are handled.
 */
class LoadDataRepositoryImpl(
    private val context: Context,
    internal val dataFetcher: InitialDataService,
    private val mockDataFetcher: InitialDataService,
    private val dispatchers: BackgroundDispatchers,
    private val linesDao: LineDao,
    private val lineServicesDao: LineServiceDao,
    private val stopsDao: StopRepository,
    private val lineStopDao: LineStopCrossRefDao,
    private val lineAlertDao: AlertedLineDao,
    private val stopAlertDao: AlertedStopsRepository,
    private val alertDao: AlertDao,
    private val transportServicesDao: TransportServicesDao,
    private val serviceInfoDao: ServiceInfoRepository,
    internal val gbfsStaticSharedServiceDao: GbfsStaticSharedServiceDao,
    internal val geoPointSharedServiceDao: GeoPointSharedServiceDao,
    private val sharedServicesRemoteDataSource: SharedServicesRemoteDataSource,
    private val gbfsDynamicStaticSharedServiceDao: GbfsDynamicStaticSharedServiceDao,
    private val gbfsDynamicSharedServiceDao: GbfsDynamicSharedServiceDao,
    private val appPreferencesDataSource: PreferencesDataSource,
    private val isDebug: Boolean,
    private val favoritesDao: FavoriteDao,
    private val searchDao: RecentSearchRepository,
    internal val zbeAreaDao: ZbeAreaRepository,
    private val calendarDao: CalendarDao,
    private val timetableDao: TimetableDao,
) : InitialDataRepository {
    /**
     * Saves the whole per-type map in one preferences write, whereas saveLoadedInfo stores a
     * single entry.
     */
    override suspend fun storeData(map: LinkedHashMap<DataType, LoadedDataInfo>) {
        appPreferencesDataSource.saveDataInfoMap(map)
    }

    /**
     * These two reads come from the preferences source only; the database is not consulted.
     */
    override suspend fun getLastLoadedInfo(): LoadedDataInfo? = appPreferencesDataSource.getLoadedDataInfo()
    override suspend fun getAllLoadedInfo(): Map<DataType, LoadedDataInfo> = appPreferencesDataSource.getAllLoadedDataInfo()

    override suspend fun saveLoadedInfo(info: LoadedDataInfo) {
        return appPreferencesDataSource.saveLoadedDataInfo(info)
    }

    /**
     * Runs on the cpu dispatcher. A failed fetch returns before anything is cleared, so stored
     * alerts and links survive an error. On success the steps run in this order: clear every line
     * and stop link, rebuild the links and insert entities for each alert group, then delete
     * stored alerts whose ids were not in this response.
     */
    override suspend fun updateAlertsData(): Result2<List<AlertData>, GenericApiError> =
        withContext(dispatchers.cpu) {
            val result = dataFetcher.getAlerts()
            if (result !is Result2.Ok) return@withContext result
            val alerts = result.value
            // Both link tables are emptied before the loop, so after a successful fetch they
            // contain only links from this response. A route or stop no longer named by any alert
            // loses its link.
            lineAlertDao.clearAll()
            stopAlertDao.clearAlerts()
            for (alert in alerts) {
                // Each informed entity with a routeId gives one link from "<routeId>_<slug>" to
                // the entity id, e.g. route "L1" in a group with slug "bus" gives "L1_bus". A null
                // slug leaves a trailing underscore, as in "L1_". A null entity list gives no
                // links.
                val lineAlerts = alert.entity?.flatMap { entity ->
                    entity.alert.informedEntity.filter { it.routeId != null }.map {
                        LineAlertCrossRef("${it.routeId ?: ""}_${alert.slug ?: ""}", entity.id)
                    }
                } ?: emptyList()
                // Same scheme for stops: each informed entity with a stopId links
                // "<stopId>_<slug>" to the alert entity id.
                val stopAlerts = alert.entity?.flatMap { entity ->
                    entity.alert.informedEntity.filter { it.stopId != null }.map {
                        StopAlertCrossRef("${it.stopId ?: ""}_${alert.slug ?: ""}", entity.id)
                    }
                } ?: emptyList()
                lineAlertDao.saveAll(lineAlerts)
                stopAlertDao.saveAll(stopAlerts)
                // One AlertEntity is inserted per alert entity in the group. A missing header,
                // description or url becomes an empty text in all three languages rather than
                // null.
                alertDao.insertAlerts(
                    alert.entity?.map { entity ->
                        val header = entity.alert.headerText?.translation?.let { toTranslatedText(it) }
                            ?: TextWrapper.TranslatedText("", "", "")
                        val description = entity.alert.descriptionText?.translation?.let { toTranslatedText(it) }
                            ?: TextWrapper.TranslatedText("", "", "")
                        val url = entity.alert.url?.translation?.let { toTranslatedText(it) }
                            ?: TextWrapper.TranslatedText("", "", "")
                        // An alert with no active period is always active and starts at 0. Server
                        // times are in seconds and are stored in milliseconds, e.g. 90 becomes 90000.
                        val start = entity.alert.activePeriod.firstOrNull()?.start?.let { it * 1000L } ?: 0L
                        // Only the first active period is read. end stays null when there is no
                        // period or when that period has no end, and it is scaled to milliseconds
                        // like start.
                        val end = entity.alert.activePeriod.firstOrNull()?.end?.let { it * 1000L }
                        // Maps the alert effect to the app's alert type
                        val type = when (entity.alert.effect) {
                            "MODIFIED_SERVICE" -> AlertType.Schedule
                            "SIGNIFICANT_DELAYS" -> AlertType.Schedule
                            "REDUCED_SERVICE" -> AlertType.Schedule
                            "ADDITIONAL_SERVICE" -> AlertType.Schedule
                            "STOP_MOVED" -> AlertType.Detour
                            "OTHER_EFFECT" -> AlertType.Notice
                            "ACCESSIBILITY_ISSUE" -> AlertType.Notice
                            "DETOUR" -> AlertType.Detour
                            else -> AlertType.CancelledStop
                        }
                        // The transport type is always AlertTransportType.Default here, the fourth
                        // argument is always an empty list and the last argument is always false,
                        // whatever the server sent.
                        AlertEntity(
                            entity.id,
                            header,
                            description,
                            emptyList(),
                            start,
                            end,
                            type,
                            AlertTransportType.Default,
                            url,
                            false,
                        )
                    } ?: emptyList()
                )
            }
            // Ids of every fetched alert entity are passed in chunks of 999. With no entities at
            // all, every stored alert is deleted.
            deleteRemovedAlerts(alerts.flatMap { alert -> alert.entity?.map { it.id } ?: emptyList() })
            // The raw AlertData list is returned, not the stored entities.
            result
        }

    /**
     * Runs in the caller's context, with no dispatcher switch. The catalogue is stored only on Ok,
     * and the fetch result is returned unchanged either way.
     */
    override suspend fun updateServicesCatalog(): Result2<TransportServiceData, GenericApiError> {
        val result = dataFetcher.getServicesCatalog()
        if (result is Result2.Ok) {
            storeServiceCatalogue(result.value)
        }
        return result
    }

    override suspend fun getLoadedInfoFor(prefix: String): LoadedDataInfo? {
        val slug = Slug(prefix)
        // Picks the first service whose slug matches. Returns null when there is
        // none, and the expiry comes from the DynamicGtfs policy.
        return transportServicesDao.observeAll().first().find { Slug(it.slug) == slug }
            ?.let {
                // Reads lastFetch, the time written by deleteOlderThan; getInfoByKey reads
                // lastStaticDataFetch instead. The third field is always null here.
                LoadedDataInfo(it.lastFetch, ExpiryPolicy.getExpiry(DataType.DynamicGtfs), null)
            }
    }

    /**
     * Full initial load from mockDataFetcher on the io dispatcher. Unlike updateLinesAndStopsData,
     * nothing is deleted first and no caches are invalidated.
     */
    override suspend fun insertAllLinesAndStops(): Result2<List<RoutesAndStopsData>, GenericApiError> =
        withContext(dispatchers.io) {
            val result = mockDataFetcher.getAllLinesAndStops()
            if (result !is Result2.Ok) return@withContext result
            val data = result.value
            // Lines are written before stops. insertStops then rewrites the line-stop links for
            // every stop it saves.
            insertLines(data.flatMap { it.routes })
            insertStops(data.flatMap { it.stops })
            result
        }

    /**
     * Records the static-data fetch time that getInfoByKey later turns into a LoadedDataInfo.
     */
    override suspend fun updateTimestamp(timestamp: Long, slug: String) {
        transportServicesDao.updateLastStaticDataFetch(timestamp, slug)
    }

    override suspend fun saveOptions(service: Pair<Slug, List<ServiceDataTypeOptions>>) {
        // Both branches key their rows as "<id>_<slug>" and replace the rows for this slug through
        // deleteAndInsert.
        val slug = service.first.value
        // Station status and free-bike status are handled independently and their errors are not
        // returned. The rows are replaced only on Ok, so a failed fetch keeps the rows already
        // stored for that slug.
        if (service.second.contains(ServiceDataTypeOptions.StationStatus)) {
            val result = sharedServicesRemoteDataSource.getDynamicStaticServerInfo(slug)
            if (result is Result2.Ok) {
                gbfsDynamicStaticSharedServiceDao.deleteAndInsert(
                    slug,
                    ArrayList(result.value.map {
                        GbfsDynamicStaticSharedServiceEntity("${it.id.id}_$slug", it.bikesAvailable, it.docksAvailable, slug)
                    }),
                )
            }
        }
        // Station status is handled first and unconditionally. Without the FreeBikeStatus option
        // the method stops here.
        if (!service.second.contains(ServiceDataTypeOptions.FreeBikeStatus)) return
        val result = sharedServicesRemoteDataSource.getDynamicInfo(slug)
        if (result is Result2.Ok) {
            gbfsDynamicSharedServiceDao.deleteAndInsert(
                slug,
                ArrayList(result.value.map {
                    GbfsDynamicSharedServiceEntity(
                        "${it.id.id}_$slug",
                        it.id.id,
                        it.name,
                        it.latitude,
                        it.longitude,
                        it.battery,
                        it.currentRangeInMeters,
                        slug,
                    )
                }),
            )
        }
    }

    /**
     * Inside the scope, loadAreas is called sequentially first. Only then is one async child
     * started per region code, each running the block that zbeAreaDataResult(regionCode) returns.
     * If a child throws, coroutineScope cancels its siblings and rethrows, so no Result is
     * returned. The data inside the results is discarded: only Ok(Unit) or Err(Unit) is returned.
     */
    override suspend fun updateZbeAreaData(): Result2<*, *> {
        val results = coroutineScope {
            zbeAreaDao.loadAreas()
            ZbeRegions.regionCodes.map { regionCode ->
                async(block = zbeAreaDataResult(regionCode))
            }.awaitAll()
        }
        // if any request fails it returns error
        return if (results.none { it is Result2.Err<*> }) Result2.Ok(Unit) else Result2.Err(Unit)
    }

    /**
     * GBFS and geo-point operators each yield a list of results, which are flattened. Any single
     * Err makes the whole call an Err, and an empty operator list gives Ok.
     */
    override suspend fun getDataForSlugs(list: List<OperatorModel>): Result2<*, *> {
        // The block from updateSharedServicesDataResult yields one list of results per operator
        // group, and these are flattened before the Err check.
        val result = coroutineScope(updateSharedServicesDataResult(list))
        // if any request fails it returns error
        return if (result.flatten().none { it is Result2.Err<*> }) Result2.Ok(Unit) else Result2.Err(Unit)
    }

    /**
     * Incremental update on the io dispatcher. The order is: compute deleted ids, remove the
     * deleted rows and everything keyed by them, drop the old services of active lines, insert
     * active lines and then stops, and finally clear the calendar and timetable caches. The cache
     * step reads line-service rows saved by insertLines, so it must stay last.
     */
    override suspend fun updateLinesAndStopsData(id: String): Result2<List<RoutesAndStopsUpdateData>, GenericApiError> =
        withContext(dispatchers.io) {
            val result = dataFetcher.getUpdatedLinesAndStops(id)
            if (result !is Result2.Ok) return@withContext result
            val updates = result.value

            // The deletedWithSlugs pair destructures to slug and ids, e.g. slug "bus" with ids ["12", "13"]
            // gives "12_bus" and "13_bus". Updates with no deletions contribute nothing.
            val deletedLineIds = updates.mapNotNull { update ->
                update.routes.deletedWithSlugs?.let { (slug, ids) -> ids.map { "${it}_$slug" } }
            }.flatten()
            val deletedStopIds = updates.mapNotNull { update ->
                update.stops.deletedWithSlugs?.let { (slug, ids) -> ids.map { "${it}_$slug" } }
            }.flatten()

            // Lines, stops, alert links, favourites and recent searches are all removed by the
            // same composite ids. Favourites and recent searches receive stop and line ids in one
            // combined list, because those stores are keyed by item id alone.
            deleteLines(deletedLineIds)
            deleteStops(deletedStopIds)
            deleteAlerts(deletedLineIds, deletedStopIds)
            deleteFavorites(deletedStopIds + deletedLineIds)
            deleteRecentSearches(deletedStopIds + deletedLineIds)

            val lines = updates.flatMap { it.routes.active }
            // Old service info and line-service rows of each active line are removed before
            // reinsertion. Otherwise trips or services dropped on the server would stay attached
            // to a line that still exists.
            deleteServicesFromLines(lines)
            insertLines(lines)

            insertStops(updates.flatMap { it.stops.active })

            invalidateCalendarAndTimetableCache(updates)
            result
        }

    /**
     * Only writes timestamp as the service's lastFetch for the slug; no rows are deleted here.
     */
    override suspend fun deleteOlderThan(timestamp: Long, slug: String) {
        transportServicesDao.updateLastFetch(timestamp, slug)
    }

    /**
     * Same lookup as getLoadedInfoFor, but uses the static fetch time and the StaticGtfs
     * expiry.
     */
    override suspend fun getInfoByKey(key: String): LoadedDataInfo? {
        val slug = Slug(key)
        return transportServicesDao.observeAll().first().find { Slug(it.slug) == slug }
            ?.let {
                LoadedDataInfo(it.lastStaticDataFetch, ExpiryPolicy.getExpiry(DataType.StaticGtfs), null)
            }
    }

    /**
     * Same storage path as updateServicesCatalog, but the data comes from mockDataFetcher and the
     * result is discarded, so a failure leaves the catalogue untouched and is not reported.
     */
    override suspend fun addInitialServiceCatalogue() {
        val result = mockDataFetcher.getServicesCatalog()
        if (result is Result2.Ok) {
            storeServiceCatalogue(result.value)
        }
    }

    /**
     * Reads the bundled asset initial_assets_time.json synchronously on the calling thread. It
     * decodes the text with FileUtils.jsonFormat into InitialAssetsTime and returns its time
     * field. A missing asset makes assets.open throw, and malformed JSON makes decodeFromString
     * throw.
     */
    override fun getLastUpdatedTimestamp(): Long? {
        val jsonString =
            context.assets.open("initial_assets_time.json").bufferedReader().use { it.readText() }
        val assetsTime = FileUtils.jsonFormat.decodeFromString<InitialAssetsTime>(jsonString)
        return assetsTime.time
    }

    /**
     * For each transport service, builds one Category entity plus one entity per child service
     * with a recognised data type. The lists are flattened, ordered with
     * ServiceCatalogueComparator and replace the stored catalogue in one deleteAndInsert. Texts
     * are picked by the locale tags ca-ES, es-ES and en-US, and a missing translation becomes an
     * empty string.
     */
    private suspend fun storeServiceCatalogue(it: TransportServiceData) {
        val list = it.data.map { transportService ->
            val transportServiceImageData =
                transportService.let { it.translations.find { it.languageCode == "ca-ES" } }
            val transportServiceImageDataSpanish =
                transportService.let { it.translations.find { it.languageCode == "es-ES" } }
            val transportServiceImageDataEnglish =
                transportService.let { it.translations.find { it.languageCode == "en-US" } }
            val transportServiceImage = TextWrapper.TranslatedText(
                english = transportServiceImageDataEnglish?.name ?: "",
                catalan = transportServiceImageData?.name ?: "",
                spanish = transportServiceImageDataSpanish?.name ?: "",
            )
            val transportServiceDescription = TextWrapper.TranslatedText(
                english = transportServiceImageDataEnglish?.description ?: "",
                catalan = transportServiceImageData?.description ?: "",
                spanish = transportServiceImageDataSpanish?.description ?: "",
            )
            // The category row carries the transport service's own id and slug, an empty options
            // string and its parent's id, or null when there is no parent. Every icon, colour and
            // link field is null.
            val category = listOf(
                TransportServiceEntity(
                    transportService.id,
                    transportService.slug,
                    ServiceDataType.Category,
                    "",
                    null,
                    null,
                    transportServiceImage,
                    transportServiceDescription,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    transportService.parent?.id,
                    null,
                    null,
                    null,
                )
            )

            // mapNotNull drops each child service that has no serviceData or whose type resolved
            // to null.
            val serviceAlts =
                transportService.services.mapNotNull { services ->
                    val type = services.serviceData?.dataType?.let { typeName ->
                        when {
                            // Prefixes are tested in this order. An unknown type throws when
                            // isDebug is set and is otherwise dropped. A service with a
                            // null type is always dropped, even in strict mode, because let never
                            // runs.
                            typeName.startsWith("map_image_layer") -> ServiceDataType.MapImageLayer
                            // The first matching prefix wins. For example "gtfs_static" becomes
                            // Gtfs, and "foo" throws when isDebug is set and is otherwise dropped.
                            typeName.startsWith("gbfs") -> ServiceDataType.Gbfs
                            typeName.startsWith("gtfs") -> ServiceDataType.Gtfs
                            typeName.startsWith("geo_points") -> ServiceDataType.GeoPoints
                            isDebug -> throw IllegalArgumentException("Unexpected service data type: $typeName")
                            else -> null
                        }
                    }
                    val service = services.serviceData
                    if (service != null && type != null) {
                        val serviceCatalan = service.translations.find { it.languageCode == "ca-ES" }
                        val serviceSpanish = service.translations.find { it.languageCode == "es-ES" }
                        val serviceEnglish = service.translations.find { it.languageCode == "en-US" }
                        // Child rows use id 0 and point to the transport service through
                        // transportService.id. Color.parseColor throws on a string it cannot
                        // parse, and that exception aborts the whole store before deleteAndInsert
                        // runs, so the old catalogue stays.
                        TransportServiceEntity(
                            0,
                            service.slug,
                            type,
                            service.dataTypeOptions ?: "",
                            service.webUrl,
                            service.androidLink,
                            TextWrapper.TranslatedText(
                                english = serviceEnglish?.name ?: "",
                                catalan = serviceCatalan?.name ?: "",
                                spanish = serviceSpanish?.name ?: "",
                            ),
                            TextWrapper.TranslatedText(
                                english = serviceEnglish?.description ?: "",
                                catalan = serviceCatalan?.description ?: "",
                                spanish = serviceSpanish?.description ?: "",
                            ),
                            service.iconLight?.let {
                                ServerIcon(it.id, toServerImageType(it.type))
                            },
                            service.iconDark?.let {
                                ServerIcon(it.id, toServerImageType(it.type))
                            },
                            service.logoLight?.let {
                                ServerIcon(it.id, toServerImageType(it.type))
                            },
                            service.logoDark?.let {
                                ServerIcon(it.id, toServerImageType(it.type))
                            },
                            Color.parseColor(service.color),
                            service.colorDarkMode?.let { Color.parseColor(it) },
                            transportService.id,
                            service.dataEndpoint,
                            null,
                            null,
                        )
                    } else null
                }
            // Child rows are listed before the category row here, but the final order comes only
            // from the comparator.
            serviceAlts + category
        }.flatten().sortedWith(ServiceCatalogueComparator())

        transportServicesDao.deleteAndInsert(list)
    }

    /**
     * Collects the composite ids of lines that have a slug and loads their line-service rows in
     * chunks of 999. It deletes every service info id those rows reference, then deletes the
     * line-service rows themselves. The rows must be read before they are deleted, because they
     * are the only source of the service info ids.
     */
    private suspend fun deleteServicesFromLines(lines: List<RoutesStopServicesStopsItemData>) {
        val lineIds = lines.map { it.slug?.let { key -> "${it.route.routeId}_$key" } }.filterNotNull()

        var services: List<LineServiceEntity> = emptyList()
        for (chunk in lineIds.chunked(999)) {
            // Each chunk's rows are prepended. The order does not matter, since only the
            // referenced service info ids are used.
            services = lineServicesDao.getServicesByLineIds(chunk) + services
        }

        withChunkedList(services.map { it.servicesInfoIds }.flatten()) {
            serviceInfoDao.deleteByIds(it)
        }

        withChunkedList(lineIds) {
            lineServicesDao.deleteByLineIds(it)
        }
    }

    /**
     * Each chunk removes the lines and their line-service rows in the same pass.
     */
    private suspend fun deleteLines(lines: List<String>) {
        withChunkedList(lines) {
            linesDao.deleteLines(it)
            lineServicesDao.deleteByLineIds(it)
        }
    }

    /**
     * Saves in a fixed order: service info rows, then line-service rows, then lines. A line whose
     * slug is null contributes nothing to any of the three.
     */
    private suspend fun insertLines(lines: List<RoutesStopServicesStopsItemData>) {
        // Services
        val serviceInfo = lines.mapNotNull {
            it.slug?.let { key ->
                it.services.map {
                    ServiceInfoEntity("${it.serviceId}_$key", it.serviceId, it.description, it.timetable, it.timetableDescription)
                }.distinctBy { it.serviceId }
            }
        }.flatten()
        serviceInfoDao.saveAll(serviceInfo)

        // Lines Services
        val lineServices = lines.mapNotNull { p ->
            p.slug?.let { key ->
                p.tripsPaths.map { s ->
                    LineServiceEntity(
                        0,
                        "${p.route.routeId}_$key",
                        s.tripIds,
                        s.stopIds.map { "${it}_$key" },
                        s.tripHeadsign,
                        s.directionId,
                        p.services.map { "${it.serviceId}_$key" }.distinct(),
                        s.shapeId ?: "",
                    )
                }
            }
        }.flatten()

        lineServicesDao.saveAll(lineServices)

        // Lines
        val dbLines = lines.map {
            // A null slug skips the line.
            val id = it.slug ?: return@map null
            // These codes follow the GTFS route_type values. For example 3 gives Bus and 11 gives
            // TrolleyBus, while any other value such as 9 is logged and the line is skipped.
            val type = when (it.route.routeType) {
                0 -> TransportLineType.Tram
                1 -> TransportLineType.Subway
                2 -> TransportLineType.Rail
                3 -> TransportLineType.Bus
                4 -> TransportLineType.Ferry
                5 -> TransportLineType.CableTram
                6 -> TransportLineType.AerialLift
                7 -> TransportLineType.Funicular
                11 -> TransportLineType.TrolleyBus
                12 -> TransportLineType.MonoRail
                else -> {
                    // Logs the unknown route type under the "ApiError" tag
                    Timber.tag("ApiError")
                    Timber.d("Unknown transport type for route type ${it.route.routeType}")
                    null
                }
            } ?: return@map null
            // Only "circle" gives a circular icon; any other value gives Square.
            val shape = when (it.route.routeIconShape) {
                "circle" -> IconShape.Circle
                else -> IconShape.Square
            }
            // Route colours are prefixed with "#" before parsing, so "E30613" becomes "#E30613".
            // The last list holds the distinct stop ids of all trip paths, each suffixed with the
            // slug.
            LineEntity(
                "${it.route.routeId}_$id",
                it.route.routeId,
                it.route.routeLongName,
                it.route.routeLongName.normalizeForSearch(),
                it.route.routeShortName,
                id,
                type,
                "",
                shape,
                "",
                Color.parseColor("#${it.route.routeColor}"),
                Color.parseColor("#${it.route.routeTextColor}"),
                it.route.routeDesc,
                it.tripsPaths.map { s -> s.stopIds }.flatten().distinct().map { s -> "${s}_$id" },
                it.route.routeUrl ?: "",
            )
        }.filterNotNull()
        linesDao.saveAll(dbLines)
    }

    /**
     * Builds line-stop links from every input row that has a slug, including access rows. It saves
     * stops only for location type 1 or null, then replaces the links of the saved stops.
     */
    private suspend fun insertStops(lines: List<StopData>) {
        // Stop lines
        val stopLines = lines.mapNotNull { p ->
            p.slug?.let { key ->
                p.routesIds.map { s -> LineStopCrossRef("${p.stopId}_$key", "${s}_$key") }
            }
        }.flatten()

        // Stops with location type 2 are accesses, grouped by the stop they belong to
        val accessPromises = lines.filter { it.locationType == 2 }.groupBy { it.parentStation }

        // Stops
        val dbStops = lines.filter { it.locationType == 1 || it.locationType == null }.map { p ->
            val id = p.slug ?: return@map null
            val accessPromise = accessPromises[p.stopId]
            StopEntity(
                "${p.stopId}_$id",
                p.stopId,
                p.stopCode,
                id,
                p.stopLat,
                p.stopLon,
                p.stopName,
                p.stopName.normalizeForSearch(),
                TransportStopType.Bus,
                emptyList(),
                when (p.wheelchairBoarding) {
                    1 -> true
                    2 -> false
                    else -> null
                },
                when (p.stopType) {
                    null -> StopType.None
                    StopTypeData.Post -> StopType.Post
                    StopTypeData.Shelter -> StopType.Shelter
                    StopTypeData.Monolith -> StopType.Monolith
                    StopTypeData.None -> StopType.None
                },
                false,
                accessPromise?.map {
                    // An access counts as a lift only when its wheelchairBoarding is 1; every
                    // other value, including null, counts as stairs.
                    val type = if (it.wheelchairBoarding == 1) StopAccessType.Lift else StopAccessType.Stairs
                    StopAccessModel(it.stopId, it.stopName, it.stopLat, it.stopLon, type)
                } ?: emptyList(),
                emptyList(),
                listOf("busamb").contains(id),
            )
        }.filterNotNull()
        // Stops are saved first. The existing links for the saved stops' stopId values are then
        // deleted and the new links written, so a saved stop ends up with exactly the links in
        // this data.
        stopsDao.saveAll(dbStops)

        withChunkedList(dbStops.map {
            it.stopId
        }) {
            lineStopDao.deleteByStopId(it)
        }

        lineStopDao.saveAll(stopLines)
    }

    private suspend fun deleteStops(ids: List<String>) {
        withChunkedList(ids) {
            stopsDao.deleteStops(it)
        }
    }

    private suspend fun deleteFavorites(ids: List<String>) {
        withChunkedList(ids) {
            favoritesDao.deleteByItemIds(it)
        }
    }

    private suspend fun deleteRecentSearches(ids: List<String>) {
        withChunkedList(ids) {
            searchDao.deleteByIds(it)
        }
    }

    /**
     * With an empty id list every alert is deleted, and withChunkedList then returns without
     * calling deleteRemoved.
     */
    private suspend fun deleteRemovedAlerts(ids: List<String>) {
        if (ids.isEmpty()) alertDao.deleteAll()
        withChunkedList(ids) {
            alertDao.deleteRemoved(it)
        }
    }

    /**
     * Removes the alert links of the deleted lines and stops; the alert rows stay for the lines and stops that remain.
     */
    private suspend fun deleteAlerts(lines: List<String>, stops: List<String>) {
        deleteAlertsFromDeletedLines(lines)
        deleteAlertsFromDeletedStops(stops)
    }

    private suspend fun deleteAlertsFromDeletedLines(ids: List<String>) {
        withChunkedList(ids) {
            // Only the line-to-alert links are removed; the alert rows stay.
            lineAlertDao.deleteByLineIds(it)
        }
    }

    private suspend fun deleteAlertsFromDeletedStops(ids: List<String>) {
        withChunkedList(ids) {
            // Stop links are removed by the composite stop ids of the deleted stops.
            stopAlertDao.dismissAlerts(it)
        }
    }

    /**
     * Removes the cached calendars and timetables of the updated lines and stops.
     */
    private suspend fun invalidateCalendarAndTimetableCache(
        lines: List<RoutesAndStopsUpdateData>,
    ) {
        // Despite its name, calendarStops holds composite line ids of every active route with a
        // slug, e.g. route "7" of slug "tram" gives "7_tram". Both removals receive it.
        val calendarStops = lines.map {
            it.routes.active.mapNotNull { item ->
                item.slug?.let { key -> "${item.route.routeId}_$key" }
            }
        }.flatten()
        removeCalendarsForUpdatedLines(
            lines,
            calendarStops
        )
        removeTimetablesForUpdatedStops(
            lines,
            calendarStops
        )
    }

    private suspend fun removeCalendarsForUpdatedLines(
        lines: List<RoutesAndStopsUpdateData>,
        additionalLines: List<String>,
    ) {
        // The affected set is the deleted route ids plus the active line ids, e.g. deleted "12"
        // and "13" of "bus" plus active "7_tram" gives {"12_bus", "13_bus", "7_tram"}.
        val updatedIds = lines.mapNotNull { it.routes.deletedWithSlugs?.let { (slug, ids) -> ids.map { id -> "${id}_$slug" } } }.flatten()
        val cachedLineIds = calendarDao.getDistinctLineIds()
        val affectedLinesIds = (updatedIds + additionalLines).toSet()
        // Only ids that already have cached calendars are sent for removal, which keeps the
        // chunked delete as small as possible.
        cachedLineIds.filter {
            affectedLinesIds.contains(it)
        }.also {
            // Deleted in chunks of 200 ids
            calendarDao.removeCalendarByChunkedLineIds(it.chunked(200))
        }
    }

    private suspend fun removeTimetablesForUpdatedStops(
        lines: List<RoutesAndStopsUpdateData>,
        lineIds: List<String>,
    ) {
        // Reads the line-service rows of the active lines. This step runs after insertLines, so
        // these are the rows just saved, and their stop ids already carry the slug suffix.
        val stopIdByLineId =
            lineIds.chunked(999).flatMap { lineServicesDao.getServicesByLineIds(it) }.map { it.stopIds }.flatten().distinct()
        val updatedStopIds =
            lines.map { it.stops.active.mapNotNull { item -> item.slug?.let { key -> "${item.stopId}_$key" } } }.flatten()
        // The affected stops are the deleted stops, plus the active stops, plus every stop served
        // by an active line. Only those that appear in the timetable cache are deleted.
        val affectedStopIds =
            (lines.mapNotNull { it.stops.deletedWithSlugs?.let { (slug, ids) -> ids.map { id -> "${id}_$slug" } } }.flatten() + (updatedStopIds + stopIdByLineId)).toSet()
        timetableDao.getDistinctStopIds().filter { affectedStopIds.contains(it) }.also {
            // Deleted in chunks of 200 ids
            timetableDao.deleteTimetablesForChunkedStops(ArrayList(it.filterNotNull().chunked(200)))
        }
    }

    // Runs [function] on consecutive chunks of at most 999 items; does nothing for an empty list
    private suspend fun <T> withChunkedList(list: List<T>, function: suspend (List<T>) -> Unit) {
        // An empty list returns at once, so no DAO call is made with an empty id set.
        if (list.isEmpty()) return
        list.chunked(999).forEach {
            function(it)
        }
    }
}
