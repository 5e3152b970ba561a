package com.ixvolix.transport.detail

import android.app.Application
import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.stop.StopNavActions
import com.ixvolix.belvotra.MainActivity
import com.ixvolix.belvotra.R
import java.io.File
import java.nio.file.Files
import java.time.Duration
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import navigation.events.NavigationEvent
import navigation.events.NavigationEvents
import android.net.Uri
import com.ixvolix.database.AppDatabase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import stubs.transit.TransitServer
import testing.awaitDestination
import testing.awaitOnMap
import testing.awaitWithMainLooper
import testing.idleMainLooper
import testing.launchAsNewUser
import testing.serviceHoursClock
import testing.startOnline
import testing.stopOnline

/**
 * The stop's full screen (nav_to_stop_detail) as a user reaches it: from the app's start, public transport on the home
 * sheet, then the around row of bus stop 1520 "Pla\u00e7a Central" (line V15, both directions, an alert on V15 in the
 * data set).
 */
@RunWith(RobolectricTestRunner::class)
class StopScreenJobsTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()

    private val server = TransitServer(serviceHoursClock())

    @Before
    fun start() = app.startOnline(server)

    @After
    fun stop() {
        stopOnline(server)
        ShadowChoreographer.setPaused(false)
    }

    private fun <V : View> ActivityScenario<MainActivity>.view(id: Int): V? { var v: V? = null; onActivity { v = it.findViewById(id) }; return v }

    private fun RecyclerView.row(title: String) = (0 until childCount).map { getChildAt(it) }
        .first { it.findViewById<TextView?>(R.id.title)?.text?.toString() == title || it.findViewById<TextView?>(R.id.name)?.text?.toString() == title }

    private fun openStop(): ActivityScenario<MainActivity> = app.launchAsNewUser().also { scenario ->
        ShadowChoreographer.setPaused(true)
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
        awaitOnMap("the transport modes") { runCatching { scenario.view<RecyclerView>(R.id.service_recycler_view)!!.row("Public transport") }.isSuccess }
        scenario.onActivity { scenario.view<RecyclerView>(R.id.service_recycler_view)!!.row("Public transport").performClick() }
        awaitOnMap("the stops around") { runCatching { scenario.view<RecyclerView>(R.id.around_list)!!.row("Pla\u00e7a Central") }.isSuccess }
        scenario.onActivity { scenario.view<RecyclerView>(R.id.around_list)!!.row("Pla\u00e7a Central").performClick() }
        scenario.awaitDestination(R.id.publicServiceDetailFragment)
        awaitOnMap("the stop's code") { "1520" in scenario.texts() }
    }

    /**
     * The sheet's placed nodes. Laid out first, as the frame's draw does on a device: Robolectric draws no frame, and a
     * Compose change that keeps the view's size is measured only when it draws.
     */
    @OptIn(ExperimentalComposeUiApi::class)
    private fun ActivityScenario<MainActivity>.nodes(): List<SemanticsNode> {
        val out = mutableListOf<SemanticsNode>()
        fun walk(node: SemanticsNode) {
            if (!node.layoutInfo.isPlaced) return
            out += node
            node.children.forEach(::walk)
        }
        fun roots(view: View): List<ViewRootForTest> = if (view is ViewRootForTest) listOf(view)
            else if (view is ViewGroup) (0 until view.childCount).flatMap { roots(view.getChildAt(it)) } else emptyList()
        onActivity { roots(it.findViewById(R.id.bottom_sheet)).forEach { root -> root.measureAndLayoutForTest(); walk(root.semanticsOwner.unmergedRootSemanticsNode) } }
        return out
    }

    private fun SemanticsNode.ownTexts() = config.getOrNull(SemanticsProperties.Text)?.map { it.text }.orEmpty() +
        config.getOrNull(SemanticsProperties.ContentDescription).orEmpty()

    private fun SemanticsNode.allTexts(): List<String> = ownTexts() + children.flatMap { it.allTexts() }

    private fun ActivityScenario<MainActivity>.texts() = nodes().flatMap { it.ownTexts() }

    /** The text shown after [heading] (a day's times after its name). */
    private fun ActivityScenario<MainActivity>.after(heading: String) = texts().let { it.getOrNull(it.indexOf(heading) + 1).orEmpty() }

    private fun ActivityScenario<MainActivity>.clickables() = nodes().filter { it.config.getOrNull(SemanticsActions.OnClick) != null }

    private fun ActivityScenario<MainActivity>.click(node: SemanticsNode) = onActivity { node.config[SemanticsActions.OnClick].action!!.invoke() }

    /** Taps the innermost clickable of the sheet that shows a text where [match] holds. */
    private fun ActivityScenario<MainActivity>.click(match: (String) -> Boolean) =
        click(clickables().filter { node -> node.allTexts().any(match) }.minBy { it.allTexts().size })

    /**
     * Taps, as a finger does, the part in sight of the sheet's node that shows a text where [match] holds (a line row
     * takes no semantic click).
     */
    private fun ActivityScenario<MainActivity>.tap(match: (String) -> Boolean) {
        val bounds = nodes().first { node -> node.ownTexts().any(match) }.boundsInWindow
        onActivity { activity ->
            val y = (bounds.top + minOf(bounds.bottom, activity.window.decorView.height.toFloat())) / 2
            val time = SystemClock.uptimeMillis()
            listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach { action ->
                activity.window.decorView.dispatchTouchEvent(MotionEvent.obtain(time, time, action, bounds.center.x, y, 0))
            }
        }
        idleMainLooper()
    }

    @Test
    fun theTimetableShowsTheChosenLinesTimesAtTheStopForEachDayInTheChosenDirection() {
        openStop().use { scenario ->
            scenario.click { it == app.getString(R.string.transport_stop_detail_timetable_tab) }
            awaitOnMap("the line selector") { scenario.texts().any { it.startsWith("Line ") } }
            scenario.click { it.startsWith("Line ") }
            // stubs/transit-server/data/timetables.json: V15 at 1520, each day's (service's) first times.
            awaitOnMap("the weekday times to Passeig de la Costa") { scenario.after("Feiners").startsWith("06:34   06:54   07:14") }
            assertEquals(true, scenario.after("Caps de setmana").startsWith("08:04   08:34   09:04"))
            scenario.click { it == "Gran Via - Universitat" }
            awaitOnMap("the weekday times to Gran Via - Universitat") { scenario.after("Feiners").startsWith("06:44   07:04   07:24") }
            assertEquals(true, scenario.after("Caps de setmana").startsWith("08:19   08:49   09:19"))
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the home map it goes back to draws vector icons
    fun aStoredTimetableIsShownUntilItExpiresThenTheServersTimesReplaceIt() {
        fun ActivityScenario<MainActivity>.awaitTimetable(times: String) {
            awaitOnMap("the stop's code") { "1520" in texts() }
            click { it == app.getString(R.string.transport_stop_detail_timetable_tab) }
            awaitOnMap("the line selector") { texts().any { it.startsWith("Line ") } }
            click { it.startsWith("Line ") }
            awaitOnMap("the weekday times $times") { after("Feiners").startsWith(times) }
        }
        /** Back on the home map, the around row opens the stop again. */
        fun ActivityScenario<MainActivity>.reopen() {
            onActivity { it.onBackPressedDispatcher.onBackPressed() }
            awaitDestination(R.id.homeFragment)
            awaitOnMap("the stops around") { runCatching { view<RecyclerView>(R.id.around_list)!!.row("Pla\u00e7a Central") }.isSuccess }
            onActivity { view<RecyclerView>(R.id.around_list)!!.row("Pla\u00e7a Central").performClick() }
            awaitDestination(R.id.publicServiceDetailFragment)
        }
        val database = AppDatabase.getInstance(app).openHelper.writableDatabase
        openStop().use { scenario ->
            scenario.awaitTimetable("06:34   06:54")
            // Stored times other than the server's: within the expiry (the template's 7 days) they are shown as stored.
            database.execSQL("UPDATE timetable SET timetable = replace(timetable, '06:34', '06:30')")
            scenario.reopen()
            scenario.awaitTimetable("06:30   06:54")
            // Stored a month ago, they have expired: the server's times are fetched and replace them.
            database.execSQL("UPDATE timetable SET date = ?", arrayOf(System.currentTimeMillis() - Duration.ofDays(30).toMillis()))
            scenario.reopen()
            scenario.awaitTimetable("06:34   06:54")
        }
    }

    @Test
    fun aStopWithoutTimesShowsTheTimetableError() {
        // The data set without the timetables of stop 1520: the server answers its timetables with an empty list.
        val data = Files.createTempDirectory("transit").toFile().also { File("stubs/transit-server/data").copyRecursively(it) }
        val timetables = File(data, "timetables.json")
        val bySlug = Json.parseToJsonElement(timetables.readText()).jsonObject
        timetables.writeText(JsonObject(bySlug + ("bus" to JsonArray(bySlug.getValue("bus").jsonArray
            .filter { it.jsonObject.getValue("stop_id").jsonPrimitive.content != "1520" }))).toString())
        val withoutTimes = TransitServer(serviceHoursClock(), data).also { it.start() }
        GlobalContext.get().setProperty("apiBaseUrl", withoutTimes.baseUrl)
        try {
            openStop().use { scenario ->
                scenario.click { it == app.getString(R.string.transport_stop_detail_timetable_tab) }
                awaitOnMap("the timetable error") { app.getString(R.string.transport_marker_detail_timetable_error_text) in scenario.texts() }
            }
        } finally {
            withoutTimes.shutdown()
            data.deleteRecursively()
        }
    }

    @OptIn(DelicateCoroutinesApi::class)
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the line detail it opens draws vector icons
    fun eachDirectionOfALineStandsWithItsAlertAndATapAsksForItsLineDetail() {
        openStop().use { scenario ->
            val hasAlerts = app.getString(R.string.transport_realtime_line_alerts_content_description)
            awaitOnMap("both directions with the alert") {
                scenario.texts().let { texts -> listOf("Passeig de la Costa", "Gran Via - Universitat").all { to -> texts.any { " to $to: " in it && it.endsWith(hasAlerts) } } }
            }
            val events = mutableListOf<NavigationEvent>()
            val collecting = GlobalScope.launch(Dispatchers.Unconfined) { GlobalContext.get().get<NavigationEvents>().events.collect { events += it } }
            // The sheet settles first: a tap on a list that still moves stops it instead of clicking.
            idleMainLooper()
            scenario.tap { " to Passeig de la Costa: " in it }
            collecting.cancel()
            // The line detail of that direction is asked for (LineDetailTest follows it there).
            assertEquals(listOf(StopNavActions.NavToLineDetail("V15_bus", "1520_bus", "Passeig de la Costa")),
                events.map { (it as NavigationEvent.Navigate).direction })
        }
    }

    @Test
    fun aServerErrorShowsNoRealTimesAndTheNextFetchBringsThem() {
        server.failing += "realtime/"
        openStop().use { scenario ->
            val notAvailable = app.getString(R.string.commons_marker_detail_real_times_not_available)
            awaitOnMap("the lines without real times") { scenario.texts().count { it == notAvailable } == 2 }
            server.failing.clear()
            // The real times are fetched every 30 seconds.
            val until = System.nanoTime() + Duration.ofSeconds(45).toNanos()
            // Each row reads "<line> to <headsign>: <first arrival>, <second arrival>. <alerts>", the arrivals empty without real times.
            val withArrivals = { scenario.texts().count { Regex(" to [^:]+: [^,]+,") in it } }
            while (withArrivals() < 2 && System.nanoTime() < until) idleMainLooper()
            assertEquals(2, withArrivals())
        }
    }

    @Test
    fun theDirectionsButtonOpensTheDirectionsToTheStopAndReportWritesToTheContactAddress() {
        openStop().use { scenario ->
            // Report, the one before directions without a text or description, writes to the configuration's contact
            // address (stubs/remote-config/template.json).
            scenario.click(scenario.clickables().filter { it.allTexts().isEmpty() }.dropLast(1).last())
            var report: Intent? = null
            awaitOnMap("the report's intent") { scenario.onActivity { report = report ?: shadowOf(it).nextStartedActivity }; report != null }
            assertEquals(Uri.parse("mailto:contact@transit-agency.example"), report!!.data)
            // The action row: report, favourite, directions; directions is the last without a text or description.
            scenario.click(scenario.clickables().filter { it.allTexts().isEmpty() }.last())
            var started: Intent? = null
            awaitOnMap("the directions intent") { scenario.onActivity { started = started ?: shadowOf(it).nextStartedActivity }; started != null }
            assertEquals(Intent.ACTION_VIEW, started!!.action)
            assertEquals("https://www.google.com/maps/dir/?api=1&destination=41.3874,2.1708&travelmode=transit", started!!.dataString)
        }
    }
}
