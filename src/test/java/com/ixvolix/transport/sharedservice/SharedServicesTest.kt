package com.ixvolix.transport.sharedservice

import android.app.Application
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.google.android.gms.maps.model.LatLng
import com.ixvolix.belvotra.MainActivity
import com.ixvolix.belvotra.R
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.host.ShadowMapsRenderer
import stubs.sharing.SharingServer
import stubs.transit.TransitServer
import testing.awaitOnMap
import testing.idleMainLooper
import testing.launchAsNewUser
import testing.positions
import testing.startOnline
import testing.stopOnline

/** Shared services (stations, free-floating vehicles, geo points): markers, detail sheets, the around modes. */
@RunWith(RobolectricTestRunner::class)
class SharedServicesTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val server = TransitServer()
    private val sharing = SharingServer()

    @Before
    fun start() = app.startOnline(server, sharing)

    @After
    fun stop() = stopOnline(server, sharing)

    private val station = LatLng(41.388, 2.169)
    private val scooter = LatLng(41.3878, 2.1715)
    private val taxiRank = LatLng(41.3868, 2.1711)

    private fun <V : View> ActivityScenario<MainActivity>.view(id: Int): V? { var v: V? = null; onActivity { v = it.findViewById(id) }; return v }

    /** The shown views under [id], depth first. */
    private fun ActivityScenario<MainActivity>.shown(id: Int = R.id.bottom_sheet): List<View> {
        fun walk(v: View): List<View> = if (!v.isShown) emptyList()
            else listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { walk(v.getChildAt(it)) } else emptyList()
        return view<View>(id)?.let(::walk).orEmpty()
    }

    private fun ActivityScenario<MainActivity>.texts(id: Int = R.id.bottom_sheet) = shown(id).filterIsInstance<TextView>().map { it.text.toString() }

    /** The text of the shown view [id] of the sheet (a sheet left below keeps its views, hidden). */
    private fun ActivityScenario<MainActivity>.text(id: Int) = shown().filterIsInstance<TextView>().firstOrNull { it.id == id }?.text?.toString()

    /** Waits, as a user does, until the home map has settled: its root sheet shows the transport modes, at rest. */
    private fun ActivityScenario<MainActivity>.awaitHome() {
        awaitOnMap("the transport modes") { (view<RecyclerView>(R.id.service_recycler_view)?.childCount ?: 0) > 0 }
        idleMainLooper()
    }

    /** Opens the root sheet's transport mode [name]; its services' data loads and their markers show. */
    private fun ActivityScenario<MainActivity>.openMode(name: String) {
        awaitHome()
        onActivity { view<RecyclerView>(R.id.service_recycler_view)!!.let { list ->
            (0 until list.childCount).map { list.getChildAt(it) }.first { row -> row.findViewById<TextView>(R.id.name).text == name }.performClick()
        } }
    }

    /** Taps the marker at [at] once it shows, and waits for its sheet (not a list's row) to show [text]. */
    private fun ActivityScenario<MainActivity>.tapMarker(at: LatLng, text: String) {
        val map = ShadowMapsRenderer.maps().last()
        awaitOnMap("the marker at $at") { at in map.positions("marker") }
        onActivity { map.click(map.shapes("marker").first { it.get("position") == at }) }
        awaitOnMap("the sheet with $text") { text in texts() && view<View>(R.id.around_list)?.isShown != true }
    }

    @Test
    fun theServicesShowAsMarkersWithTheirLayerOn() {
        app.launchAsNewUser().use { scenario ->
            val map = ShadowMapsRenderer.maps().last()
            // Taxi ranks are among a new user's layers; a mode of the root sheet turns on its services' layer.
            awaitOnMap("the taxi ranks") { taxiRank in map.positions("marker") }
            scenario.openMode("Bike")
            awaitOnMap("the bike stations") { listOf(station, LatLng(41.3855, 2.1725)).all { it in map.positions("marker") } }
            assertFalse(scooter in map.positions("marker"))
        }
    }

    @Test
    fun aStationOpensItsSheetWithItsNameBikesAndFreeDocks() {
        app.launchAsNewUser().use { scenario ->
            val shown = scenario.openStation()
            assertTrue("Bike share" in scenario.texts())
            assertEquals(sharing.bikesAt("bikeshare", "st-1").let { "$it" to "${20 - it}" }, shown())
        }
    }

    /** The station's bikes and free docks as its open sheet shows them, once the status has come. */
    private fun ActivityScenario<MainActivity>.openStation(): () -> Pair<String?, String?> {
        openMode("Bike")
        tapMarker(station, "Rambla - Pla\u00e7a Central")
        val shown = { text(R.id.mechanical_bikes) to text(R.id.free_spaces) }
        awaitOnMap("the station's numbers") { shown().first.let { it != null && it != "-" } }
        return shown
    }

    @Test
    fun whileAStationsSheetIsOpenItsNumbersAreFetchedAgainAndFollowTheServer() {
        app.launchAsNewUser().use { scenario ->
            val shown = scenario.openStation()
            val before = shown()
            // The dynamic data expires after a minute (of the main looper's clock, stepped here), and is fetched again then.
            // (The status rows are replaced, not updated: for a moment the station has none, and shows "-".)
            awaitOnMap("the next numbers") { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5)); shown().first !in listOf(before.first, "-") }
            assertEquals(sharing.bikesAt("bikeshare", "st-1").let { "$it" to "${20 - it}" }, shown())
        }
    }

    @Test
    fun aFailedStatusFetchKeepsTheNumbersShown() {
        app.launchAsNewUser().use { scenario ->
            val shown = scenario.openStation()
            val before = shown()
            sharing.failing += "gbfs/bikeshare/station_status"
            val requests = sharing.requestCount
            // Once the failed fetch is answered, the sheet still shows what the last good answer gave.
            awaitOnMap("the failed fetch") { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5)); sharing.requestCount > requests }
            idleMainLooper()
            assertEquals(before, shown())
        }
    }

    @Test
    fun aCarShowsItsRangeAndItsZoneAndAGeoPointWithoutAnAppShowsNoOpenAppButtonAndTheMapsDirections() {
        app.launchAsNewUser().use { scenario ->
            scenario.awaitHome()
            scenario.tapMarker(taxiRank, "Parada Pla\u00e7a Central")
            assertFalse(scenario.view<View>(R.id.open_app_button)!!.isShown)
            scenario.onActivity { it.findViewById<View>(R.id.service_action_button).performClick() }
            idleMainLooper()
            assertEquals("https://www.google.com/maps/dir/?api=1&destination=41.3868,2.1711", shadowOf(app).nextStartedActivity.dataString)
            // A tap on the open sheet's marker closes it.
            val map = ShadowMapsRenderer.maps().last()
            scenario.onActivity { map.click(map.shapes("marker").first { it.get("position") == taxiRank }) }
            scenario.openMode("Car")
            scenario.tapMarker(LatLng(41.3862, 2.168), "Car 4")
            assertTrue("142 km" in scenario.texts())
            // A car-share service falls under the low-emission zone's rules: its sheet offers the zone's layer.
            scenario.onActivity { it.findViewById<View>(R.id.specific_layer_button).performClick() }
            awaitOnMap("the zone") { map.shapes("polygon").isNotEmpty() }
        }
    }

    @Test
    fun aVehicleOpensItsSheetWithItsTypeAndBattery() {
        app.launchAsNewUser().use { scenario ->
            scenario.openMode("Others")
            scenario.tapMarker(scooter, "Scooter 17")
            assertTrue(scenario.texts().containsAll(listOf("Scooters", "82%")))
        }
    }

    @Test
    fun aGeoPointOpensItsSheetWithItsData() {
        app.launchAsNewUser().use { scenario ->
            scenario.awaitHome()
            scenario.tapMarker(taxiRank, "Parada Pla\u00e7a Central")
            assertTrue(scenario.texts().containsAll(listOf("Taxi ranks", "Parada de taxi, costat mar")))
        }
    }

    /** Android's answer for [uri]: an activity of [packageName] opens it. */
    private fun handles(uri: String, packageName: String) = shadowOf(app.packageManager).addResolveInfoForIntent(
        Intent(Intent.ACTION_VIEW, Uri.parse(uri)),
        ResolveInfo().apply { activityInfo = ActivityInfo().also { it.packageName = packageName; it.name = "$packageName.Main" } })

    @Test
    fun theOperatorButtonOpensItsAppOrItsStorePageAndDirectionsOpenTheRoute() {
        val store = "https://play.google.com/store/apps/details?id=example.sharing.bikeshare"
        handles(store, "example.store")
        app.launchAsNewUser().use { scenario ->
            scenario.openMode("Bike")
            scenario.tapMarker(station, "Rambla - Pla\u00e7a Central")
            // A button takes one tap in 350 ms (of the wall clock).
            fun tap(id: Int): String? { Thread.sleep(400); scenario.onActivity { it.findViewById<View>(id).performClick() }; idleMainLooper(); return shadowOf(app).nextStartedActivity?.dataString }
            awaitOnMap("the open-app button") { scenario.view<View>(R.id.open_app_button)!!.isShown }
            // Android starts only what an installed app handles.
            shadowOf(app).checkActivities(true)
            // The operator's app is not installed: its store page opens; once installed, its deep link.
            assertEquals(store, tap(R.id.open_app_button))
            handles("bikeshare://open", "example.sharing.bikeshare")
            assertEquals("bikeshare://open", tap(R.id.open_app_button))
            shadowOf(app).checkActivities(false)
            // A bike station's directions are the bike route planner's, from the home's location (here the map's centre).
            assertEquals("https://bike-viewer.example/map?fromPlace=41.38702,2.170043&toPlace=41.388,2.169", tap(R.id.service_action_button))
        }
    }

    @Test
    fun aBikeModeListsTheStationsAroundNearestFirstAndARowOpensItsSheet() {
        app.launchAsNewUser().use { scenario ->
            scenario.openMode("Bike")
            // The three stations, nearest the map's centre first (the list shows the first two).
            awaitOnMap("the stations around") {
                scenario.texts(R.id.around_list).filter { it.startsWith("Rambla") || it.startsWith("Carrer") } == listOf("Rambla - Pla\u00e7a Central", "Carrer de la Font") &&
                    scenario.view<RecyclerView>(R.id.around_list)!!.adapter!!.itemCount == 3 &&
                    // each with its own bikes, once their status has come
                    scenario.texts(R.id.around_list).containsAll(listOf("st-1", "st-2").map { "${sharing.bikesAt("bikeshare", it)}" })
            }
            scenario.onActivity { scenario.view<RecyclerView>(R.id.around_list)!!.getChildAt(1).performClick() }
            awaitOnMap("the station's sheet") { scenario.view<View>(R.id.around_list)?.isShown != true && "Carrer de la Font" in scenario.texts() }
        }
    }
}
