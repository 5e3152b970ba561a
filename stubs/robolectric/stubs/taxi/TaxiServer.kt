/*
 * Stand-in for the taxi-on-demand API (api.ObtatiaApi, base AppConfig.getLabel(), https://taxi-api.example/api/),
 * which can't be reached here, and for the dispatch of taxis behind it, which is not rebuilt. A local HTTP server
 * that keeps each user's standing and rides in memory and answers every ObtatiaApi endpoint from them and the request:
 * - user: the user's registration (POST user), accepted conditions (POST user/conditions), block and ride in progress;
 * - locations/suggestions: the places of a small list whose address holds the typed text, with their distance from
 *   the list's centre; locations: the place nearest the point, when one is within 60 m, else the point itself;
 * - rides: a requested ride starts searching; it moves on one state per poll of rides/{id} when [advanceOnPoll] is
 *   set, or when a test calls [advance]: searching, taxi available (the user accepts or declines it with PUT
 *   status), on the way (the taxi's position moves a quarter of the way to the pickup at each position request),
 *   arrived, served (these two also as a status push, [push]). A cancel (PUT status) counts toward the user's cancellations once a taxi was offered; at
 *   [maxCancellations] the user is blocked for a day;
 * - incidences: the incidence types, and the incidences sent (stored);
 * - taxi stops: a ride asked for near one of [taxiStops] is refused (cancelled, naming the stop).
 * Every call must carry a bearer token of the sign-in stand-in that is still valid: anything else gets 401.
 * Use: start(), point the app's "obtatiaApiBaseUrl" at baseUrl, shutdown() at the end.
 */
package stubs.taxi

import com.ixvolix.network.obtatia.Conditions
import com.ixvolix.network.obtatia.Current
import com.ixvolix.network.obtatia.Last
import com.ixvolix.network.obtatia.LocationData
import com.ixvolix.network.obtatia.ObtatiaIncidenceData
import com.ixvolix.network.obtatia.ObtatiaIncidenceTitles
import com.ixvolix.network.obtatia.ObtatiaLocationData
import com.ixvolix.network.obtatia.ObtatiaLocationSuggestionData
import com.ixvolix.network.obtatia.ObtatiaRideData
import com.ixvolix.network.obtatia.ObtatiaRideStatusData
import com.ixvolix.network.obtatia.ObtatiaSendIncidenceRequest
import com.ixvolix.network.obtatia.ObtatiaStartRideData
import com.ixvolix.network.obtatia.TaxiStopData
import com.ixvolix.network.obtatia.ObtatiaStartRideRequest
import com.ixvolix.network.obtatia.ObtatiaUserStateData
import com.ixvolix.network.obtatia.RideStatusData
import com.ixvolix.network.obtatia.TaxiPositionData
import com.ixvolix.network.obtatia.UpdateStatusRequest
import com.ixvolix.network.obtatia.UpdateStatusType
import com.ixvolix.network.obtatia.User
import com.ixvolix.network.obtatia.UserBlockedStatusData
import com.ixvolix.network.obtatia.UserStateData
import com.ixvolix.network.obtatia.VehicleData
import java.time.Instant
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import java.util.concurrent.ConcurrentHashMap
import kotlin.math.cos
import kotlin.math.roundToInt
import kotlin.math.sqrt
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import stubs.auth.SignInServer

class TaxiServer(private val signIn: SignInServer) {

    /** A place that the suggestions and the map's points resolve to. */
    data class Place(val address: String, val latitude: Double, val longitude: Double, val fullAddress: Boolean = true)

    /** A user's standing with the service and their rides. */
    class Account {
        var registered = false
        var acceptedConditions: Int? = null
        var cancellations = 0
        var blockedUntil: Instant? = null
        var blockReason: UserBlockedStatusData? = null
        val rides = mutableListOf<Ride>()
        val incidences = mutableListOf<ObtatiaSendIncidenceRequest>()
    }

    /** A ride and where its taxi is. */
    class Ride(val id: Int, val request: ObtatiaStartRideRequest, val requested: Instant) {
        var status = RideStatusData.Searching
        var taxiLatitude = request.location.latitude
        var taxiLongitude = request.location.longitude
        var offeredTaxi = false
    }

    private val server = MockWebServer().apply {
        dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = synchronized(this@TaxiServer) { answer(request) }
        }
    }
    private val json = Json { ignoreUnknownKeys = true; encodeDefaults = true }
    private val accounts = ConcurrentHashMap<String, Account>()
    private var nextRideId = 1

    /** The places of the suggestions, around the map's default centre. */
    var places = listOf(
        Place("Carrer de Balmes 10, Barcelona", 41.38790, 2.16500),
        Place("Carrer de Balmes 120, Barcelona", 41.39305, 2.15970),
        Place("Carrer de Balmes", 41.39000, 2.16250, fullAddress = false),
        Place("Plaça de Catalunya 1, Barcelona", 41.38702, 2.17004),
        Place("Passeig de Gràcia 43, Barcelona", 41.39170, 2.16490),
        Place("Carrer de Balmes 300, Barcelona", 41.40360, 2.14380),
    )

    /** The conditions of use now in force (the user accepted them when their accepted id is this one). */
    var conditionsId = 2

    /** Cancellations after a taxi was offered that block the user. */
    var maxCancellations = 3

    /**
     * Sends the device a status push (ride id, status code) when a ride arrives at the pickup or is served, as the
     * service does through Firebase Cloud Messaging; set by whoever delivers it to the app.
     */
    var push: (rideId: Int, status: String) -> Unit = { _, _ -> }

    /** Whether each poll of a ride moves it on one state (else only [advance] does). */
    var advanceOnPoll = false

    /** The requests answered so far, as "METHOD path?query". */
    val requests: MutableList<String> = java.util.Collections.synchronizedList(mutableListOf())

    /** The base URL to use instead of the taxi API's (ends with "/"); valid after [start]. */
    val baseUrl: String get() = server.url("/").toString()

    fun start() = server.start()

    fun shutdown() = server.shutdown()

    /** What the server holds of [user]. */
    fun account(user: String = "user-1"): Account = accounts.getOrPut(user) { Account() }

    /** Moves [user]'s latest ride on one state, as the dispatch would. */
    @Synchronized
    fun advance(user: String = "user-1") {
        account(user).rides.lastOrNull()?.let(::moveOn)
    }

    private fun moveOn(ride: Ride) {
        ride.status = when (ride.status) {
            RideStatusData.Searching -> RideStatusData.TaxiAvailable.also {
                ride.offeredTaxi = true
                // The offered taxi starts about 800 m north of the pickup.
                ride.taxiLatitude = ride.request.location.latitude + 0.0072
            }
            RideStatusData.OnWay -> RideStatusData.OnPlace.also {
                ride.taxiLatitude = ride.request.location.latitude
                ride.taxiLongitude = ride.request.location.longitude
            }
            RideStatusData.OnPlace -> RideStatusData.Served
            else -> ride.status
        }
        when (ride.status) {
            RideStatusData.OnPlace -> push(ride.id, "ON_PLACE")
            RideStatusData.Served -> push(ride.id, "SERVED")
            else -> Unit
        }
    }

    private fun answer(request: RecordedRequest): MockResponse {
        val user = request.getHeader("Authorization")?.removePrefix("Bearer ")?.let(signIn::subjectOf)
            ?: return MockResponse().setResponseCode(401)
        val account = account(user)
        val url = request.requestUrl!!
        requests += "${request.method} ${url.encodedPath}${url.encodedQuery?.let { "?$it" }.orEmpty()}"
        val path = url.encodedPath.removePrefix("/").split("/")
        val body by lazy { request.body.readUtf8() }
        return when {
            request.method == "GET" && path == listOf("user") -> ok(userState(account))
            request.method == "POST" && path == listOf("user") -> {
                account.registered = true
                account.acceptedConditions = conditionsId
                MockResponse().setResponseCode(204)
            }
            request.method == "POST" && path == listOf("user", "conditions") -> {
                if (!account.registered) return MockResponse().setResponseCode(404)
                account.acceptedConditions = conditionsId
                MockResponse().setResponseCode(204)
            }
            request.method == "GET" && path == listOf("locations", "suggestions") -> {
                val text = url.queryParameter("text").orEmpty().trim()
                ok(places.filter { text.isNotEmpty() && it.address.contains(text, ignoreCase = true) }.map {
                    ObtatiaLocationSuggestionData(it.latitude, it.longitude, distanceFromCentre(it), it.address, it.fullAddress)
                })
            }
            request.method == "GET" && path == listOf("locations") -> {
                val latitude = url.queryParameter("lat")!!.toDouble()
                val longitude = url.queryParameter("lng")!!.toDouble()
                val nearest = places.filter { it.fullAddress }
                    .minByOrNull { meters(latitude, longitude, it.latitude, it.longitude) }
                    ?.takeIf { meters(latitude, longitude, it.latitude, it.longitude) <= 60 }
                val origin = LocationData(latitude, longitude)
                ok(if (nearest != null) {
                    ObtatiaLocationData(LocationData(nearest.latitude, nearest.longitude), origin, nearest.address,
                        meters(latitude, longitude, nearest.latitude, nearest.longitude))
                } else {
                    ObtatiaLocationData(origin, origin, "%.5f, %.5f".format(java.util.Locale.US, latitude, longitude), 0)
                })
            }
            request.method == "POST" && path == listOf("rides") -> startRide(account, json.decodeFromString(body))
            request.method == "GET" && path.size == 2 && path[0] == "rides" -> {
                val ride = account.rides.find { it.id == path[1].toIntOrNull() } ?: return notFound()
                if (advanceOnPoll) moveOn(ride)
                ok(rideData(ride))
            }
            request.method == "PUT" && path.size == 3 && path[0] == "rides" && path[2] == "status" -> {
                val ride = account.rides.find { it.id == path[1].toIntOrNull() } ?: return notFound()
                updateStatus(account, ride, json.decodeFromString<UpdateStatusRequest>(body).status)
            }
            request.method == "GET" && path.size == 3 && path[0] == "rides" && path[2] == "position" -> {
                val ride = account.rides.find { it.id == path[1].toIntOrNull() } ?: return notFound()
                if (ride.status == RideStatusData.OnWay) {
                    // A quarter of the way to the pickup at each request.
                    ride.taxiLatitude += (ride.request.location.latitude - ride.taxiLatitude) / 4
                    ride.taxiLongitude += (ride.request.location.longitude - ride.taxiLongitude) / 4
                }
                val distance = distanceToPickup(ride)
                ok(TaxiPositionData(ride.taxiLatitude, ride.taxiLongitude, date(pickupTime(distance)), distance))
            }
            request.method == "GET" && path == listOf("incidences") -> ok(incidenceTypes)
            request.method == "POST" && path == listOf("incidences") -> {
                account.incidences += json.decodeFromString<ObtatiaSendIncidenceRequest>(body)
                MockResponse().setResponseCode(204)
            }
            else -> notFound()
        }
    }

    private fun startRide(account: Account, request: ObtatiaStartRideRequest): MockResponse {
        if (!account.registered) return notFound()
        val blocked = account.blockedUntil?.isAfter(Instant.now()) == true || account.blockReason == UserBlockedStatusData.BackendBlock
        val code = when {
            blocked -> "error_216"
            account.acceptedConditions != conditionsId -> "error_219"
            account.rides.any { it.status in ongoing } -> "error_222"
            else -> null
        }
        if (code != null) return MockResponse().setResponseCode(409).setBody("""{"errorCode":"$code"}""")
        val ride = Ride(nextRideId++, request, Instant.now())
        account.rides += ride
        // A pickup at a taxi stop is not served: the ride ends at once, naming the stop, where a taxi waits.
        val stop = taxiStops.firstOrNull { meters(it.latitude, it.longitude, request.location.latitude, request.location.longitude) <= 150 }
        if (stop != null) ride.status = RideStatusData.CanceledCloseTaxiStop
        return ok(ObtatiaStartRideData(rideData(ride), stop))
    }

    private fun updateStatus(account: Account, ride: Ride, status: UpdateStatusType): MockResponse {
        when (status) {
            UpdateStatusType.Accept -> if (ride.status == RideStatusData.TaxiAvailable) ride.status = RideStatusData.OnWay
            UpdateStatusType.Declined -> if (ride.status == RideStatusData.TaxiAvailable) ride.status = RideStatusData.CanceledUserNoAccept
            UpdateStatusType.Cancel -> {
                if (ride.status !in ongoing) return notFound()
                ride.status = RideStatusData.CanceledUser
                if (ride.offeredTaxi) {
                    account.cancellations++
                    if (account.cancellations >= maxCancellations) {
                        account.blockReason = UserBlockedStatusData.TooManyCancels
                        account.blockedUntil = Instant.now().plus(1, ChronoUnit.DAYS)
                    }
                }
                return ok(ObtatiaRideStatusData(rideData(ride), account.cancellations, maxCancellations, ride.offeredTaxi))
            }
        }
        return ok(ObtatiaRideStatusData(rideData(ride)))
    }

    private fun userState(account: Account): ObtatiaUserStateData {
        val blocked = account.blockReason == UserBlockedStatusData.BackendBlock ||
            account.blockedUntil?.isAfter(Instant.now()) == true
        return ObtatiaUserStateData(
            conditions = Conditions(
                current = Current(account.acceptedConditions),
                last = Last(conditionsId, "https://taxi.example/condicions/$conditionsId",
                    "https://taxi.example/conditions/$conditionsId", "https://taxi.example/condiciones/$conditionsId"),
                userMustAccept = account.acceptedConditions != conditionsId,
            ),
            user = if (!account.registered) null else User(
                blockReason = if (blocked) account.blockReason else null,
                blockedUntilDate = account.blockedUntil?.takeIf { blocked }?.let(::date),
                incidences = account.cancellations,
                id = "taxi-user",
                status = if (blocked) UserStateData.Blocked else UserStateData.Active,
            ),
            ride = account.rides.lastOrNull()?.takeIf { it.status in ongoing }?.let(::rideData),
        )
    }

    private fun rideData(ride: Ride): ObtatiaRideData {
        val taxi = ride.status in listOf(RideStatusData.TaxiAvailable, RideStatusData.OnWay, RideStatusData.OnPlace)
        val distance = distanceToPickup(ride)
        return ObtatiaRideData(
            id = ride.id,
            status = ride.status,
            dateService = date(ride.requested),
            dateStart = null,
            dateFinish = null,
            address = ride.request.address,
            matchPin = "%04d".format(4711 + ride.id),
            dateLimitResponseUser = if (ride.status == RideStatusData.TaxiAvailable) date(Instant.now().plusSeconds(60)) else null,
            pmr = ride.request.pmr,
            occupants = ride.request.occupants,
            vehicle = if (taxi) VehicleData("Toyota", 1234, "Prius", ride.request.occupants, "1234 ABC",
                ride.request.pmr) else null,
            location = ride.request.location,
            dateExpectedPickup = if (taxi) date(pickupTime(distance)) else null,
            distanceExpectedPickup = if (taxi) distance else null,
        )
    }

    private val ongoing = listOf(RideStatusData.Searching, RideStatusData.TaxiAvailable, RideStatusData.OnWay, RideStatusData.OnPlace)

    /** The incidence types the service offers (a test may narrow them). */
    /** The taxi stops (none unless a test names them): a ride asked for within 150 m of one is refused for it. */
    var taxiStops = listOf<TaxiStopData>()

    var incidenceTypes = listOf(
        ObtatiaIncidenceData(1, ObtatiaIncidenceTitles("El taxi no ha vingut", "El taxi no ha venido", "The taxi did not come")),
        ObtatiaIncidenceData(2, ObtatiaIncidenceTitles("Tracte del conductor", "Trato del conductor", "Driver's manner")),
    )

    private fun distanceToPickup(ride: Ride) =
        meters(ride.taxiLatitude, ride.taxiLongitude, ride.request.location.latitude, ride.request.location.longitude)

    /** At 30 km/h. */
    private fun pickupTime(distance: Int): Instant = Instant.now().plusSeconds(60 + distance * 120L / 1000)

    private fun distanceFromCentre(place: Place) = meters(41.38702, 2.170043, place.latitude, place.longitude)

    private fun meters(lat1: Double, lng1: Double, lat2: Double, lng2: Double): Int {
        val dy = (lat2 - lat1) * 111_320.0
        val dx = (lng2 - lng1) * 111_320.0 * cos(Math.toRadians((lat1 + lat2) / 2))
        return sqrt(dx * dx + dy * dy).roundToInt()
    }

    private fun date(instant: Instant): String =
        DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(java.time.ZoneOffset.UTC).format(instant)

    private inline fun <reified T> ok(value: T): MockResponse =
        MockResponse().setHeader("Content-Type", "application/json").setBody(json.encodeToString(value))

    private fun notFound() = MockResponse().setResponseCode(404)
}
