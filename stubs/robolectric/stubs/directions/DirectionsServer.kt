/*
 * Stand-in for the directions API (https://maps.googleapis.com/maps/api/, the "mapsApi" client of api.MapsApi), which
 * can't be reached here; the directions engine is not rebuilt. It answers directions/json from the request alone: one
 * route of one walking step (whatever the mode asked), straight from origin to destination, with its distance (great-circle), a
 * walking duration at 5 km/h and the encoded polyline of the two points; status ZERO_RESULTS when the two points are
 * the same; status REQUEST_DENIED while [DirectionsServer.denying] is set, as the server answers a refused request.
 * Use: start(), point the app's Koin property "mapsApiBaseUrl" at baseUrl, shutdown() at the end.
 */
package stubs.directions

import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.PolyUtil
import com.google.maps.android.SphericalUtil
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest

class DirectionsServer {
    @Volatile var denying = false

    private val server = MockWebServer().apply {
        dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                val url = request.requestUrl ?: return MockResponse().setResponseCode(400)
                if (url.encodedPath != "/maps/api/directions/json") return MockResponse().setResponseCode(404)
                fun point(name: String) = url.queryParameter(name)?.split(',')?.mapNotNull { it.trim().toDoubleOrNull() }
                    ?.takeIf { it.size == 2 }?.let { LatLng(it[0], it[1]) }
                val origin = point("origin") ?: return json("""{"routes":[],"status":"INVALID_REQUEST"}""")
                val destination = point("destination") ?: return json("""{"routes":[],"status":"INVALID_REQUEST"}""")
                return json(when {
                    denying -> """{"routes":[],"status":"REQUEST_DENIED"}"""
                    origin == destination -> """{"routes":[],"status":"ZERO_RESULTS"}"""
                    else -> route(origin, destination)
                })
            }
        }
    }

    val baseUrl: String get() = server.url("/maps/api/").toString()

    fun start() = server.start()

    fun shutdown() = server.shutdown()

    private fun json(body: String) = MockResponse().setHeader("Content-Type", "application/json").setBody(body)

    private fun route(origin: LatLng, destination: LatLng): String {
        val meters = SphericalUtil.computeDistanceBetween(origin, destination).toInt()
        val seconds = (meters / (5000.0 / 3600)).toInt()
        val polyline = PolyUtil.encode(listOf(origin, destination)).replace("\\", "\\\\")
        fun point(p: LatLng) = """{"lat":${p.latitude},"lng":${p.longitude}}"""
        val km = "%.1f km".format(java.util.Locale.ROOT, meters / 1000.0)
        val min = "${(seconds + 59) / 60} mins"
        val bounds = """{"northeast":${point(LatLng(maxOf(origin.latitude, destination.latitude), maxOf(origin.longitude, destination.longitude)))},""" +
            """"southwest":${point(LatLng(minOf(origin.latitude, destination.latitude), minOf(origin.longitude, destination.longitude)))}}"""
        val step = """{"distance":{"text":"$km","value":$meters},"duration":{"text":"$min","value":$seconds},""" +
            """"start_location":${point(origin)},"end_location":${point(destination)},"html_instructions":"Head to the destination",""" +
            """"travel_mode":"WALKING","polyline":{"points":"$polyline"}}"""
        val leg = """{"distance":{"text":"$km","value":$meters},"duration":{"text":"$min","value":$seconds},""" +
            """"start_location":${point(origin)},"end_location":${point(destination)},"steps":[$step]}"""
        return """{"geocoded_waypoints":[],"routes":[{"bounds":$bounds,"legs":[$leg],"overview_polyline":{"points":"$polyline"},""" +
            """"summary":"Straight line"}],"status":"OK"}"""
    }
}
