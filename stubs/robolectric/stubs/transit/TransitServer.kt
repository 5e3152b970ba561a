/*
 * Stand-in for the transit data API (https://api.transit.example/v2/, the api.Api Retrofit interface), which can't be
 * reached here. It answers every Api endpoint from the small data set in stubs/transit-server/data, computing each
 * answer from the request: filters by slug, stop, route and shape ids, text match, distance, and real-time arrivals
 * from the timetables and the calendar at the server clock's time. Unknown ids and paths get 404; the path prefixes a
 * test puts in [TransitServer.failing] get 500, as a failing server answers. The content server's stop icons
 * (appmobcontent/assets/{name}, the catalogue's icon ids, which StopIconsDataSourceImpl loads) are served too.
 * Use: start(), point the app's "apiBaseUrl" at baseUrl (".../v2/"), shutdown() at the end.
 */
package stubs.transit

import com.ixvolix.network.initialdata.model.AlertData
import com.ixvolix.network.initialdata.model.RoutesAndStopsData
import com.ixvolix.network.initialdata.model.RoutesAndStopsUpdateData
import com.ixvolix.network.initialdata.model.RoutesStopServicesStopsItemData
import com.ixvolix.network.initialdata.model.RoutesUpdateData
import com.ixvolix.network.initialdata.model.ShapeApiData
import com.ixvolix.network.initialdata.model.StopData
import com.ixvolix.network.initialdata.model.StopsUpdateData
import com.ixvolix.network.initialdata.model.TransportServiceData
import com.ixvolix.network.models.AutocompletePlaceData
import com.ixvolix.network.models.BusRealTimesData
import com.ixvolix.network.models.CoordinatesPlaceData
import com.ixvolix.network.models.PlaceData
import com.ixvolix.network.models.RealTime
import com.ixvolix.network.models.RealTimesData
import com.ixvolix.network.models.Result
import com.ixvolix.network.models.TimetableData
import com.ixvolix.network.models.calendar.Calendar
import com.ixvolix.network.models.calendar.CalendarData
import com.ixvolix.network.models.calendar.Service
import com.ixvolix.network.models.maps.GeoServicesData
import java.io.File
import java.text.Normalizer
import java.time.Clock
import java.time.DayOfWeek
import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException
import java.util.concurrent.ConcurrentHashMap
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import okhttp3.HttpUrl
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest

/**
 * @param clock the time real-time arrivals and calendars are computed at (the data's times are local to Europe/Madrid).
 * @param dataDir the data set; by default stubs/transit-server/data under the working directory (the project's root
 *   when Maven runs the tests).
 */
class TransitServer(
    private val clock: Clock = Clock.systemUTC(),
    dataDir: File = File(System.getProperty("user.dir"), "stubs/transit-server/data"),
) {
    private val data = TransitData(dataDir)

    /** Path prefixes under "v2/" (such as "realtime/") that answer 500 while listed, as a failing server does. */
    val failing: MutableSet<String> = ConcurrentHashMap.newKeySet()

    /** The asset names the icons endpoint (appmobcontent/assets/{name}) has served, in order. */
    val iconsServed: MutableList<String> = java.util.Collections.synchronizedList(mutableListOf())

    private val server = MockWebServer().apply { dispatcher = TransitDispatcher(data, clock, failing, iconsServed) }

    /** The base URL to use instead of https://api.transit.example/v2/ (ends with "/v2/"); valid after [start]. */
    val baseUrl: String get() = server.url("/v2/").toString()

    /** How many requests the server has answered so far. */
    val requestCount: Int get() = server.requestCount

    fun start() = server.start()

    fun shutdown() = server.shutdown()
}

private val zone: ZoneId = ZoneId.of("Europe/Madrid")

/** The data set, decoded with the app's own models (a file that doesn't match them fails here, at start). */
private class TransitData(private val dir: File) {
    val json = Json { ignoreUnknownKeys = true }

    /** The catalogue's icon asset ids (its services' icon and icon_dark). */
    val iconIds: Set<String> by lazy {
        Regex("\"icon(?:_dark)?\"\\s*:\\s*\\{[^}]*\"id\"\\s*:\\s*\"([^\"]+)\"")
            .findAll(text("services.json")).map { it.groupValues[1] }.toSet()
    }

    private fun text(name: String): String {
        val file = File(dir, name)
        check(file.isFile) { "Transit data file not found: ${file.absolutePath}" }
        return file.readText()
    }

    private fun <T> read(name: String, serializer: KSerializer<T>): T = json.decodeFromString(serializer, text(name))

    private fun <T> bySlug(serializer: KSerializer<T>) = MapSerializer(String.serializer(), serializer)

    val catalogue = read("services.json", TransportServiceData.serializer())
    val routesAndStops = read("routes-and-stops.json", bySlug(RoutesAndStopsData.serializer()))
    val alerts = read("alerts.json", bySlug(AlertData.serializer()))
    val geoServices = read("geo-services.json", bySlug(GeoServicesData.serializer()))
    val timetables = read("timetables.json", bySlug(ListSerializer(TimetableData.serializer())))
    val shapes = read("shapes.json", bySlug(ListSerializer(ShapeApiData.serializer())))

    /** Places, with the "types" that autocomplete answers with. */
    val places: List<Pair<Result, List<String>>> = json.parseToJsonElement(text("places.json")).jsonArray.map { element ->
        json.decodeFromJsonElement(Result.serializer(), element) to
            (element.jsonObject["types"]?.jsonArray?.map { it.jsonPrimitive.content } ?: emptyList())
    }

    /** slug -> service id -> the days of the week the service runs (calendar.json). */
    val calendarRules: Map<String, Map<String, Set<DayOfWeek>>> =
        json.parseToJsonElement(text("calendar.json")).jsonObject.mapValues { (_, services) ->
            services.jsonArray.associate { service ->
                val obj = service.jsonObject
                obj.getValue("service_id").jsonPrimitive.content to
                    obj.getValue("days").jsonArray.map { DayOfWeek.valueOf(it.jsonPrimitive.content) }.toSet()
            }
        }

    /** The slugs of the services under the bus category, whose stops answer realtime/bus/stops/{stopId}. */
    val busSlugs: Set<String> = catalogue.data.filter { it.slug == "cat-bus" }
        .flatMap { category -> category.services.mapNotNull { it.serviceData?.slug } }.toSet()

    fun servicesOn(slug: String, date: LocalDate): Set<String> =
        calendarRules[slug].orEmpty().filterValues { date.dayOfWeek in it }.keys

    /** The slug and stop of a stop id (stop ids are unique across services in this data set). */
    fun findStop(stopId: String): Pair<String, StopData>? = routesAndStops.entries.firstNotNullOfOrNull { (slug, data) ->
        data.stops.firstOrNull { it.stopId == stopId }?.let { slug to it }
    }

    fun findRoute(slug: String, routeId: String): RoutesStopServicesStopsItemData? =
        routesAndStops[slug]?.routes?.firstOrNull { it.route.routeId == routeId }
}

private class TransitDispatcher(
    private val data: TransitData,
    private val clock: Clock,
    private val failing: Set<String>,
    private val iconsServed: MutableList<String>,
) : Dispatcher() {

    override fun dispatch(request: RecordedRequest): MockResponse {
        val url = request.requestUrl ?: return status(400)
        if (request.method != "GET") return status(405)
        val segments = url.pathSegments
        if (segments.firstOrNull() != "v2") return status(404)
        if (failing.any { segments.drop(1).joinToString("/").startsWith(it) }) return status(500)
        return try {
            route(segments.drop(1).filter { it.isNotEmpty() }, url) ?: status(404)
        } catch (e: BadRequest) {
            status(400, e.message)
        }
    }

    private fun route(path: List<String>, url: HttpUrl): MockResponse? = when {
        path == listOf("services") -> ok(TransportServiceData.serializer(), data.catalogue)
        path == listOf("routes-and-stops") -> ok(mapOf(RoutesAndStopsData.serializer()), data.routesAndStops)
        path.size == 3 && path[0] == "routes-and-stops" && path[2] == "updates" -> updates(path[1])
        path == listOf("alerts") -> ok(mapOf(AlertData.serializer()), data.alerts)
        path.size == 2 && path[0] == "geo-services" ->
            data.geoServices[path[1]]?.let { ok(GeoServicesData.serializer(), it) }
        path.size == 3 && path[0] == "services" && path[2] == "calendars" ->
            calendars(path[1], url.queryParameter("route_ids") ?: throw BadRequest("route_ids is required"))
        path.size == 5 && path[0] == "services" && path[2] == "stops" && path[4] == "timetables" ->
            timetables(path[1], path[3])
        path.size == 4 && path[0] == "services" && path[2] == "shapes" -> shape(path[1], path[3])
        path.size == 5 && path[0] == "realtime" && path[1] == "stops" && path[3] == "routes" ->
            realTimes(path[2], path[4])
        path.size == 4 && path[0] == "realtime" && path[1] == "bus" && path[2] == "stops" -> busRealTimes(path[3])
        path == listOf("places", "nearby") -> nearby(url.double("lat"), url.double("lng"))
        path == listOf("places", "autocomplete") -> autocomplete(
            url.queryParameter("input") ?: throw BadRequest("input is required"),
            url.queryParameter("lat")?.let { url.double("lat") },
            url.queryParameter("lng")?.let { url.double("lng") },
        )
        path.size == 3 && path[0] == "appmobcontent" && path[1] == "assets" -> icon(path[2])
        path.size == 2 && path[0] == "places" -> data.places.firstOrNull { it.first.placeId == path[1] }
            ?.let { ok(PlaceData.serializer(), PlaceData(it.first)) }
        else -> null
    }

    /**
     * A service's icon (the catalogue's icon and icon_dark ids, image/svg+xml): a rounded square in a colour of its
     * name, as the content server holds one SVG per asset.
     */
    private fun icon(name: String): MockResponse? {
        if (name !in data.iconIds) return null
        iconsServed += name
        val colour = "#%06X".format(name.hashCode() and 0xFFFFFF)
        return MockResponse()
            .setResponseCode(200)
            .setHeader("Content-Type", "image/svg+xml")
            .setBody(
                "<svg xmlns=\"http://www.w3.org/2000/svg\" width=\"24\" height=\"24\" viewBox=\"0 0 24 24\">" +
                    "<rect x=\"2\" y=\"2\" width=\"20\" height=\"20\" rx=\"4\" fill=\"$colour\"/></svg>"
            )
    }

    /** When this data set was published; the app's bundled copy (assets/initial_assets_time.json) was made after it. */
    private val published = Instant.parse("2026-12-15T00:00:00Z")

    /** Every line and stop as active (the data set has no deletions) for a client that last fetched before [published]. */
    private fun updates(since: String): MockResponse {
        val time = try {
            LocalDateTime.parse(since, DateTimeFormatter.ofPattern("yyyyMMddHHmm")).atZone(zone).toInstant()
        } catch (e: DateTimeParseException) {
            throw BadRequest("since is not yyyyMMddHHmm: $since")
        }
        val changed = if (time.isBefore(published)) data.routesAndStops else emptyMap()
        return ok(mapOf(RoutesAndStopsUpdateData.serializer()), changed.mapValues { (_, current) ->
            RoutesAndStopsUpdateData(
                routes = RoutesUpdateData(active = current.routes, deleted = emptyList()),
                stops = StopsUpdateData(active = current.stops, deleted = emptyList()),
            )
        })
    }

    /**
     * For each known route id of the list, the services that run on each of the next 14 days (today first, in the
     * data's time zone) among the route's own services. Unknown route ids are left out.
     */
    private fun calendars(slug: String, routeIds: String): MockResponse? {
        if (slug !in data.routesAndStops) return null
        val today = LocalDate.ofInstant(clock.instant(), zone)
        val answer = routeIds.split(',').map { it.trim() }.filter { it.isNotEmpty() }.distinct()
            .mapNotNull { data.findRoute(slug, it) }
            .map { route ->
                val days = (0L until CALENDAR_DAYS).map { today.plusDays(it) }.mapNotNull { date ->
                    val running = data.servicesOn(slug, date)
                    route.services.filter { it.serviceId in running }
                        .takeIf { it.isNotEmpty() }
                        ?.let { services -> Calendar(date.toString(), services.map { Service(it.description, it.serviceId) }) }
                }
                CalendarData(calendar = days, routeId = route.route.routeId)
            }
        return ok(ListSerializer(CalendarData.serializer()), answer)
    }

    private fun timetables(slug: String, stopId: String): MockResponse? {
        val stop = data.routesAndStops[slug]?.stops?.firstOrNull { it.stopId == stopId } ?: return null
        val answer = data.timetables[slug].orEmpty().filter { it.stopId == stop.stopId }
        return ok(ListSerializer(TimetableData.serializer()), answer)
    }

    private fun shape(slug: String, shapeId: String): MockResponse? {
        val points = data.shapes[slug].orEmpty().filter { it.shapeId == shapeId }.sortedBy { it.order }
        return if (points.isEmpty()) null else ok(ListSerializer(ShapeApiData.serializer()), points)
    }

    /** Arrivals of one line at one stop, soonest first (arrivalTime in epoch seconds). */
    private fun realTimes(stopId: String, routeId: String): MockResponse? {
        val (slug, stop) = data.findStop(stopId) ?: return null
        val route = data.findRoute(slug, routeId) ?: return null
        if (route.route.routeId !in stop.routesIds) return null
        val answer = nextDepartures(slug, stop.stopId, setOf(route.route.routeId)).map {
            RealTimesData(
                arrivalTime = it.at.epochSecond,
                destination = it.headsign,
                directionId = it.directionId,
                lineCode = it.route.route.routeShortName,
                routeId = it.route.route.routeId,
                stopId = stop.stopId,
            )
        }
        return ok(ListSerializer(RealTimesData.serializer()), answer)
    }

    /** Arrivals of every line at one bus stop, soonest first (time in seconds from now, arrivalTime in epoch seconds). */
    private fun busRealTimes(stopId: String): MockResponse? {
        val (slug, stop) = data.findStop(stopId) ?: return null
        if (slug !in data.busSlugs) return null
        val now = clock.instant()
        val answer = nextDepartures(slug, stop.stopId, stop.routesIds.toSet()).map {
            RealTime(
                arrivalTime = it.at.epochSecond,
                time = it.at.epochSecond - now.epochSecond,
                destination = it.headsign,
                lineCode = it.route.route.routeShortName,
            )
        }
        return ok(BusRealTimesData.serializer(), BusRealTimesData(stop.stopId.toIntOrNull() ?: 0, answer))
    }

    private class Departure(
        val at: Instant,
        val route: RoutesStopServicesStopsItemData,
        val directionId: Int,
        val headsign: String,
    )

    /**
     * The timetabled departures at the stop after now and within [HORIZON_SECONDS], at most [PER_DIRECTION] for each
     * line and direction. Timetable times ("HH:mm:ss", may pass 24:00) count from the start of the service day, and
     * a service counts on a day when calendar.json lists that day of the week for it; yesterday's service day is
     * looked at too for its times after midnight.
     */
    private fun nextDepartures(slug: String, stopId: String, routeIds: Set<String>): List<Departure> {
        val now = clock.instant()
        val until = now.plusSeconds(HORIZON_SECONDS)
        val today = LocalDate.ofInstant(now, zone)
        val departures = mutableListOf<Departure>()
        for (timetable in data.timetables[slug].orEmpty()) {
            if (timetable.stopId != stopId || timetable.routeId !in routeIds) continue
            val route = data.findRoute(slug, timetable.routeId) ?: continue
            for (day in listOf(today.minusDays(1), today, today.plusDays(1))) {
                val running = data.servicesOn(slug, day)
                val dayStart = day.atStartOfDay(zone).toInstant()
                for (itinerary in timetable.itinerariesTimetableData) {
                    val times = itinerary.servicesTimetableData.filter { it.serviceId in running }.flatMap { it.timetable }
                    for (time in times) {
                        val at = dayStart.plusSeconds(secondsOfDay(time))
                        if (at.isAfter(now) && !at.isAfter(until)) {
                            departures += Departure(at, route, itinerary.directionId, itinerary.tripsHeadsign)
                        }
                    }
                }
            }
        }
        return departures.groupBy { it.route.route.routeId to it.directionId }.values
            .flatMap { group -> group.sortedBy { it.at }.take(PER_DIRECTION) }
            .sortedBy { it.at }
    }

    /** Addresses within [NEARBY_METRES] of the point, nearest first. */
    private fun nearby(lat: Double, lng: Double): MockResponse {
        val results = data.places.map { it.first }
            .map { it to distanceMetres(lat, lng, it.geometry.location.latitude, it.geometry.location.longitude) }
            .filter { it.second <= NEARBY_METRES }
            .sortedBy { it.second }
            .take(MAX_RESULTS)
            .map { it.first }
        return ok(CoordinatesPlaceData.serializer(), CoordinatesPlaceData(results))
    }

    /**
     * Places whose name or address holds every word of the input (case and accents ignored), nearest to the point
     * first when one is given, else by name.
     */
    private fun autocomplete(input: String, lat: Double?, lng: Double?): MockResponse {
        val words = normalize(input).split(' ').filter { it.isNotBlank() }
        val matches = if (words.isEmpty()) emptyList() else data.places.filter { (place, _) ->
            val haystack = normalize("${place.name.orEmpty()} ${place.formattedAddress}")
            words.all { it in haystack }
        }
        val sorted = if (lat != null && lng != null) {
            matches.sortedBy { (place, _) ->
                distanceMetres(lat, lng, place.geometry.location.latitude, place.geometry.location.longitude)
            }
        } else {
            matches.sortedBy { it.first.name ?: it.first.formattedAddress }
        }
        val answer = sorted.take(MAX_RESULTS).map { (place, types) ->
            AutocompletePlaceData(
                description = place.name?.takeUnless { place.formattedAddress.startsWith(it) }
                    ?.let { "$it, ${place.formattedAddress}" } ?: place.formattedAddress,
                placeId = place.placeId,
                types = types,
            )
        }
        return ok(ListSerializer(AutocompletePlaceData.serializer()), answer)
    }

    private fun <T> mapOf(serializer: KSerializer<T>) = MapSerializer(String.serializer(), serializer)

    private fun <T> ok(serializer: KSerializer<T>, value: T): MockResponse = MockResponse()
        .setResponseCode(200)
        .setHeader("Content-Type", "application/json; charset=utf-8")
        .setBody(data.json.encodeToString(serializer, value))

    private fun status(code: Int, message: String? = null): MockResponse = MockResponse()
        .setResponseCode(code)
        .setHeader("Content-Type", "application/json; charset=utf-8")
        .setBody("""{"status":$code${message?.let { ",\"message\":\"${it.replace("\"", "'")}\"" } ?: ""}}""")

    private class BadRequest(message: String) : Exception(message)

    private fun HttpUrl.double(name: String): Double =
        queryParameter(name)?.toDoubleOrNull() ?: throw BadRequest("$name must be a number")

    private fun secondsOfDay(time: String): Long {
        val parts = time.split(':').map { it.toLong() }
        return parts[0] * 3600 + parts.getOrElse(1) { 0 } * 60 + parts.getOrElse(2) { 0 }
    }

    private fun normalize(text: String): String =
        Normalizer.normalize(text.lowercase(), Normalizer.Form.NFD).replace(Regex("\\p{M}+"), "")
            .replace(Regex("[^a-z0-9]+"), " ").trim()

    private fun distanceMetres(lat1: Double, lng1: Double, lat2: Double, lng2: Double): Double {
        val dLat = Math.toRadians(lat2 - lat1)
        val dLng = Math.toRadians(lng2 - lng1)
        val a = sin(dLat / 2) * sin(dLat / 2) +
            cos(Math.toRadians(lat1)) * cos(Math.toRadians(lat2)) * sin(dLng / 2) * sin(dLng / 2)
        return 6_371_000.0 * 2 * atan2(sqrt(a), sqrt(1 - a))
    }

    private companion object {
        const val CALENDAR_DAYS = 14L
        const val HORIZON_SECONDS = 2 * 3600L
        const val PER_DIRECTION = 3
        const val NEARBY_METRES = 1000.0
        const val MAX_RESULTS = 5
    }
}
