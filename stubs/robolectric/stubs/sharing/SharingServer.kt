/*
 * Stand-in for the shared-services API (https://api.transit.example/v2/sharing/, the api.SharedServicesApi Retrofit
 * interface), which can't be reached here. It answers the four endpoints that SharedServicesApi calls from the small
 * data set in stubs/sharing-server/data/sharing.json, each answer computed from the request: an operator's stations
 * (gbfs/{slug}/station_information), its free-floating vehicles (gbfs/{id}/free_bike_status), its stations' status
 * (gbfs/{id}/station_status) and the geo points at an operator's link (geopoints/{slug}, the catalogue's data_endpoint).
 * Status numbers change between calls as docks are taken: each call after the first returns one bike to every station
 * (one bike more, one free dock less), an empty station again once it is full. Unknown operators get 404; the path
 * prefixes a test puts in [SharingServer.failing] get 500.
 * Use: start(), point the app's "sharedServicesApiBaseUrl" at baseUrl (".../v2/sharing/"), shutdown() at the end.
 */
package stubs.sharing

import com.ixvolix.network.initialdata.model.GbfsData
import com.ixvolix.network.initialdata.model.GbfsSharedServiceInformation
import com.ixvolix.network.initialdata.model.GbfsStation
import com.ixvolix.network.initialdata.model.GeoPointData
import com.ixvolix.network.models.DynamicSharedServiceBike
import com.ixvolix.network.models.DynamicSharedServiceData
import com.ixvolix.network.models.DynamicSharedServiceInfo
import com.ixvolix.network.models.DynamicStaticSharedServiceInfo
import com.ixvolix.network.models.DynamicStaticSharedServiceStation
import com.ixvolix.network.models.DynamicStationSharedServiceData
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest

class SharingServer(dataDir: File = File(System.getProperty("user.dir"), "stubs/sharing-server/data")) {
    private val json = Json { ignoreUnknownKeys = true }
    private val data = json.parseToJsonElement(File(dataDir, "sharing.json").readText()).jsonObject

    private fun <T> section(name: String, item: KSerializer<T>): Map<String, List<T>> =
        data.getValue(name).jsonObject.mapValues { (_, list) -> json.decodeFromJsonElement(ListSerializer(item), list) }

    private val stations = section("stations", GbfsStation.serializer())
    private val vehicles = section("vehicles", DynamicSharedServiceBike.serializer())
    private val geoPoints = section("geopoints", GeoPointData.serializer())

    /** slug -> station id -> (capacity, bikes at the first call). */
    private val docks: Map<String, Map<String, Pair<Int, Int>>> = data.getValue("stations").jsonObject.mapValues { (_, list) ->
        list.jsonArray.associate { element ->
            val station = element.jsonObject
            station.getValue("station_id").jsonPrimitive.content to
                (station.getValue("capacity").jsonPrimitive.int to station.getValue("num_bikes_available").jsonPrimitive.int)
        }
    }

    /** How many station_status calls each operator has had. */
    private val statusCalls = ConcurrentHashMap<String, Int>()

    /** Path prefixes under "v2/sharing/" (such as "gbfs/bikeshare/station_status") that answer 500 while listed. */
    val failing: MutableSet<String> = ConcurrentHashMap.newKeySet()

    private val server = MockWebServer().apply {
        dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = answer(request)
        }
    }

    /** The base URL to use instead of https://api.transit.example/v2/sharing/; valid after [start]. */
    val baseUrl: String get() = server.url("/v2/sharing/").toString()

    /** How many requests the server has answered so far. */
    val requestCount: Int get() = server.requestCount

    fun start() = server.start()

    fun shutdown() = server.shutdown()

    /** The bikes the last station_status call gave for a station (the first call's when there was none). */
    fun bikesAt(slug: String, stationId: String): Int = bikes(slug, stationId, maxOf(0, (statusCalls[slug] ?: 1) - 1))

    private fun bikes(slug: String, stationId: String, call: Int): Int =
        docks.getValue(slug).getValue(stationId).let { (capacity, first) -> (first + call) % (capacity + 1) }

    private fun answer(request: RecordedRequest): MockResponse {
        val path = request.requestUrl!!.pathSegments.filter { it.isNotEmpty() }
        if (request.method != "GET" || path.take(2) != listOf("v2", "sharing")) return status(404)
        val rest = path.drop(2)
        if (failing.any { rest.joinToString("/").startsWith(it) }) return status(500)
        val slug = rest.getOrNull(1) ?: return status(404)
        return when {
            rest.size == 2 && rest[0] == "geopoints" -> geoPoints[slug]?.let { ok(ListSerializer(GeoPointData.serializer()), it) }
            rest.size != 3 || rest[0] != "gbfs" -> null
            rest[2] == "station_information" -> stations[slug]?.let {
                ok(GbfsSharedServiceInformation.serializer(), GbfsSharedServiceInformation(GbfsData(it)))
            }
            rest[2] == "free_bike_status" -> vehicles[slug]?.let {
                ok(DynamicSharedServiceInfo.serializer(), DynamicSharedServiceInfo(DynamicSharedServiceData(it)))
            }
            rest[2] == "station_status" -> docks[slug]?.let { byStation ->
                val call = statusCalls.merge(slug, 1, Int::plus)!! - 1
                val answer = byStation.map { (id, sizes) ->
                    val bikes = bikes(slug, id, call)
                    DynamicStaticSharedServiceStation(id, bikes, sizes.first - bikes)
                }
                ok(DynamicStaticSharedServiceInfo.serializer(), DynamicStaticSharedServiceInfo(DynamicStationSharedServiceData(answer)))
            }
            else -> null
        } ?: status(404)
    }

    private fun <T> ok(serializer: KSerializer<T>, value: T) = MockResponse()
        .setHeader("Content-Type", "application/json; charset=utf-8")
        .setBody(json.encodeToString(serializer, value))

    private fun status(code: Int) = MockResponse().setResponseCode(code).setBody("""{"status":$code}""")
}
