/*
 * Exercises the alerts screens end to end. Each test starts the app online against a TransitServer
 * stub, launches MainActivity as a new user and waits until the startup load has fetched alerts
 * and lines and stops. It then opens the alerts screen through the drawer menu. Helpers read the
 * two pages' adapters for their items, walk the view tree for visible texts, and tap the filter
 * and detail screens. Stored state is checked through AlertDao or raw count queries. The
 * after-hook stops whichever server the last launch used.
 */
package com.ixvolix.miscellaneous.alerts

import android.app.Application
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager2.widget.ViewPager2
import app.alerts.AlertEntity
import app.initialdata.InitialDataRepository
import com.ixvolix.commons.initialdata.DataType
import app.timing.ExpiryPolicy
import app.transit.tabs.TransportTabItem
import com.ixvolix.belvotra.MainActivity
import com.ixvolix.belvotra.R
import com.ixvolix.commons.transport.AlertType
import com.ixvolix.core.utils.TextWrapper
import com.ixvolix.database.AppDatabase
import com.ixvolix.database.alerts.AlertDao
import com.ixvolix.miscellaneous.alerts.domain.AlertTransportType
import java.io.File
import kotlinx.coroutines.flow.first
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import stubs.transit.TransitServer
import testing.awaitDestination
import testing.awaitOnMap
import testing.awaitWithMainLooper
import testing.idleMainLooper
import testing.launchAsNewUser
import testing.startOnline
import testing.stopOnline

/** The alerts screens, reached from the drawer of the app's start as a user reaches them. */
@RunWith(RobolectricTestRunner::class)
class AlertsTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * A var because launchWithAlerts replaces it with a test's own server, so the after-hook shuts
     * down the one in use.
     */
    private var transit = TransitServer()

    @After
    fun stop() = stopOnline(transit)

    /**
     * Reads the first column of the first row. This suits count(*) queries, which always return
     * exactly one row.
     */
    private fun count(sql: String) = AppDatabase.getInstance(app).openHelper.readableDatabase
        .query(sql).use { it.moveToFirst(); it.getInt(0) }

    /** Whether the start's data load has fetched [type] and stored it, not due again yet. */
    private fun fetched(type: DataType) = awaitWithMainLooper { GlobalContext.get().get<InitialDataRepository>().getAllLoadedInfo()[type] }
        ?.let { it.lastFetch != null && ExpiryPolicy.getRemainingMillis(it) > 0 } == true

    /** Starts the app against [server] and waits until its data load has fetched the alerts and updated the lines and stops. */
    private fun launchWithAlerts(server: TransitServer = transit): ActivityScenario<MainActivity> {
        // Stored before anything starts, so the after-hook reaches this server even when the
        // launch fails.
        transit = server
        app.startOnline(server)
        return app.launchAsNewUser().also {
            // Both data types must have a last fetch and time left before expiry; only then are
            // the screens read.
            awaitOnMap("the start's data load settles") { fetched(DataType.Alerts) && fetched(DataType.LinesAndStops) }
            // Runs the main-thread work the load queued, so that the views reflect the stored
            // data.
            idleMainLooper()
        }
    }

    private fun reloadAlerts() {
        // Reruns the alerts part of the data load and stores its result outside the app's own
        // schedule.
        awaitWithMainLooper { GlobalContext.get().get<InitialDataRepository>().updateAlertsData() }
        idleMainLooper()
    }

    private fun ActivityScenario<MainActivity>.openAlerts() {
        // Acts like a tap on the drawer's alerts item.
        onActivity { it.binding.navigationView.menu.performIdentifierAction(R.id.menu_alerts, 0) }
        awaitDestination(R.id.alertsFragment)
        idleMainLooper()
    }

    private fun ActivityScenario<MainActivity>.click(id: Int) {
        onActivity { it.findViewById<View>(id).performClick() }
        idleMainLooper()
    }

    /** The list of the alerts page at [page] (0 lines, 1 stops and stations), shown. */
    private fun ActivityScenario<MainActivity>.pageList(page: Int): RecyclerView? {
        // Assigned inside onActivity and read after it returns.
        var list: RecyclerView? = null
        onActivity { activity ->
            val pager = activity.findViewById<ViewPager2>(R.id.alerts_view_pager)
            // Switches without smooth scrolling, so the page is bound at once.
            if (pager.currentItem != page) pager.setCurrentItem(page, false)
            // ViewPager2's first child is its internal RecyclerView of pages. The holder at
            // position page is that page, or null while it is unbound.
            val pages = pager.getChildAt(0) as RecyclerView
            list = pages.findViewHolderForAdapterPosition(page)?.itemView?.findViewById(R.id.recycler_view)
        }
        return list
    }

    @Suppress("UNCHECKED_CAST")
    private fun ActivityScenario<MainActivity>.pageItems(page: Int): List<TransportTabItem> {
        idleMainLooper()
        var items = emptyList<TransportTabItem>()
        // currentList is the list last submitted to the adapter, not what is drawn. An unbound
        // page gives an empty list.
        pageList(page)?.let { list -> onActivity { items = (list.adapter as ListAdapter<TransportTabItem, *>).currentList } }
        return items
    }

    private fun ActivityScenario<MainActivity>.awaitItems(page: Int, what: String, done: (List<TransportTabItem>) -> Boolean): List<TransportTabItem> {
        var items = emptyList<TransportTabItem>()
        try {
            // Re-reads the items on every poll, so the error below shows the last list that was
            // seen.
            awaitOnMap(what) { items = pageItems(page); done(items) }
        } catch (e: AssertionError) {
            throw AssertionError("$what: $items", e)
        }
        return items
    }

    private fun List<TransportTabItem>.lineIds() = filterIsInstance<TransportTabItem.Line>().map { it.id }
    private fun List<TransportTabItem>.stopTitles() = filterIsInstance<TransportTabItem.Stop>().map { it.title }

    /** Visible texts under [root]. */
    private fun texts(root: View): List<String> {
        val out = mutableListOf<String>()
        fun walk(view: View) {
            // A hidden view is skipped along with its whole subtree.
            if (view.visibility != View.VISIBLE) return
            if (view is TextView && view.text.isNotEmpty()) out += view.text.toString()
            // Walks depth first in child order, so the texts follow the layout's order.
            if (view is ViewGroup) (0 until view.childCount).forEach { walk(view.getChildAt(it)) }
        }
        walk(root)
        return out
    }

    /** Scrolls the list of [page] to the row of [item] and taps it. */
    private fun ActivityScenario<MainActivity>.tapRow(page: Int, item: TransportTabItem) {
        // Relies on the items' equality. A missing item fails here, before any scrolling.
        val position = pageItems(page).indexOf(item)
        assertTrue("$item is listed", position >= 0)
        val list = pageList(page)!!
        // A row off screen has no view holder, so the list scrolls to it first and the lookup
        // below then finds it.
        onActivity { list.scrollToPosition(position) }
        idleMainLooper()
        onActivity { list.findViewHolderForAdapterPosition(position)!!.itemView.performClick() }
        idleMainLooper()
    }

    /** The rows' texts as the pages show them. */
    private fun List<TransportTabItem>.texts(): List<String> = map {
        // Mirrors what each row shows: Line rows show their info, and titles and subtitles are
        // resolved against the app's resources.
        when (it) {
            is TransportTabItem.Title -> it.title.resolve(app.resources)
            is TransportTabItem.Subtitle -> it.subtitle.resolve(app.resources)
            is TransportTabItem.Line -> it.info
            is TransportTabItem.Stop -> it.title
            is TransportTabItem.Info -> app.getString(it.title)
        }
    }

    private fun ActivityScenario<MainActivity>.pageTexts(page: Int): List<String> {
        var out = emptyList<String>()
        pageList(page)?.let { list -> onActivity { out = texts(list) } }
        return out
    }

    private fun ActivityScenario<MainActivity>.screenTexts(id: Int): List<String> {
        var out = emptyList<String>()
        onActivity { out = texts(it.findViewById(id)) }
        return out
    }

    /** The filter screen's options and whether each is checked. */
    private fun ActivityScenario<MainActivity>.filterOptions(): Map<String, Boolean> {
        // Keeps the options in their on-screen order.
        val out = linkedMapOf<String, Boolean>()
        onActivity { activity ->
            val list = activity.findViewById<RecyclerView>(R.id.filter_recycler_view)
            (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<CheckBox>(R.id.filter_check_box) }
                .forEach { out[it.text.toString()] = it.isChecked }
        }
        return out
    }

    private fun ActivityScenario<MainActivity>.tapOption(name: String) {
        onActivity { activity ->
            val list = activity.findViewById<RecyclerView>(R.id.filter_recycler_view)
            (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<CheckBox>(R.id.filter_check_box) }
                .first { it.text.toString() == name }.performClick()
        }
        idleMainLooper()
    }

    /** Leaves the filter screen by [button] of its header (Apply or back), each of which applies the choice. */
    private fun ActivityScenario<MainActivity>.applyFilter(button: Int = R.id.back_button) {
        // Apply and back both sit in the filter header, and either one returns to the alerts list.
        onActivity { it.findViewById<View>(R.id.alert_filter_header).findViewById<View>(button).performClick() }
        awaitDestination(R.id.alertsFragment)
        idleMainLooper()
    }

    private fun ActivityScenario<MainActivity>.openDetailOf(lineId: String) {
        val lines = awaitItems(0, "the lines page lists $lineId") { lineId in it.lineIds() }
        // Picks the row by line id, because the item texts alone do not say which line a row is.
        tapRow(0, lines.filterIsInstance<TransportTabItem.Line>().first { it.id == lineId })
        awaitDestination(R.id.alertDetailFragment)
        awaitOnMap("the detail shows the alert") { screenTexts(R.id.alert_recycler_view).isNotEmpty() }
    }

    /**
     * first takes the count as it stands now instead of waiting for a change.
     */
    private fun unseenAlertsOf(lineId: String) =
        awaitWithMainLooper { GlobalContext.get().get<AlertDao>().countUnseenForLine(lineId).first() }

    @Test
    fun theDrawersAlertsItemListsTheLinesAndTheStopsWithAlertsByGroup() {
        launchWithAlerts().use { scenario ->
            scenario.openAlerts()
            val lines = scenario.awaitItems(0, "the lines page lists the lines with alerts") { it.lineIds().size == 3 }
            // Each group under its name (bus, then metro), its lines followed by their service's name.
            // Each line row shows its name beside its code's badge.
            assertEquals(listOf("Bus", "Gran Via - Passeig de la Costa", "City bus", "Metro", "Hospital Cl\u00ednic - Port Vell", "Sagrada Nord - Pla\u00e7a Central", "Metro"), lines.texts())
            assertEquals(listOf("V15_bus", "M1_metro", "M3_metro"), lines.lineIds())
            // The first three visible texts match the first three items, so the rows are drawn,
            // not merely submitted.
            assertEquals(listOf("Bus", "Gran Via - Passeig de la Costa", "City bus"), scenario.pageTexts(0).take(3))
            val stops = scenario.awaitItems(1, "the stops page lists the stops with alerts") { it.stopTitles().size == 3 }
            assertEquals(listOf("Bus", "Plaça Central", "City bus", "Metro", "Port Vell", "Sagrada Nord", "Metro"), stops.texts())
            // The visible texts include 1520 after Plaça Central, which the items' texts do not,
            // so a stop row shows more than its title.
            assertEquals(listOf("Bus", "Plaça Central", "1520", "City bus"), scenario.pageTexts(1).take(4))
        }
    }

    @Test
    fun theFilterNarrowsTheListToTheChosenServicesByApplyOrBackAndClearingItShowsAll() {
        launchWithAlerts().use { scenario ->
            scenario.openAlerts()
            scenario.awaitItems(0, "the lines page lists the lines with alerts") { it.lineIds().size == 3 }
            scenario.click(R.id.filter_button)
            scenario.awaitDestination(R.id.alertFilterFragment)
            // The user's interests come chosen; leaving only the metro narrows the lists to it.
            assertEquals(mapOf("Metro" to true, "City bus" to true), scenario.filterOptions().filterKeys { it == "Metro" || it == "City bus" })
            scenario.tapOption("City bus")
            // The tap unchecks the option.
            assertEquals(false, scenario.filterOptions()["City bus"])
            scenario.applyFilter(R.id.action_button)
            scenario.awaitItems(0, "the lines page lists the metro lines only") { it.lineIds() == listOf("M1_metro", "M3_metro") }
            scenario.awaitItems(1, "the stops page lists the metro stops only") { it.stopTitles() == listOf("Port Vell", "Sagrada Nord") }
            // With no service chosen, nothing narrows the lists.
            scenario.click(R.id.filter_button)
            scenario.awaitDestination(R.id.alertFilterFragment)
            // Reopening the filter keeps the earlier choice.
            assertEquals(false, scenario.filterOptions()["City bus"])
            // Unchecking the metro leaves no service chosen.
            scenario.tapOption("Metro")
            // Leaves by the default back button, which applies the choice as Apply did.
            scenario.applyFilter()
            scenario.awaitItems(0, "the lines page lists every line with alerts") { it.lineIds().size == 3 }
        }
    }

    @Test
    fun anAlertOpensItsDetailWithItsTextDatesAndLine() {
        launchWithAlerts().use { scenario ->
            scenario.openAlerts()
            scenario.openDetailOf("M1_metro")
            val texts = scenario.screenTexts(R.id.nav_host)
            // Includes the "New" badge, since nothing has marked this alert seen yet.
            assertTrue(texts.toString(), texts.containsAll(listOf("Alert detail", "Hospital Cl\u00ednic - Port Vell", "Schedule change", "M1: works at Port Vell", "New")))
            assertTrue(texts.any { it.startsWith("Due to improvement works, M1 trains run every 15 minutes") })
            val dates = texts.single { it.startsWith("From ") }
            // The date line's format is not checked, only that it reads "From", then 25, then
            // "to", then 28.
            assertTrue(dates, Regex("From .*25 to .*28").matches(dates))
        }
    }

    @Test
    fun openingAnAlertMarksItSeenAndItStaysSeenAfterTheNextDataLoad() {
        launchWithAlerts().use { scenario ->
            assertEquals(1, unseenAlertsOf("M1_metro"))
            scenario.openAlerts()
            scenario.openDetailOf("M1_metro")
            // Leaves the detail by its header's back button.
            scenario.onActivity { it.findViewById<View>(R.id.alert_detail_header).findViewById<View>(R.id.back_button).performClick() }
            scenario.awaitDestination(R.id.alertsFragment)
            // The seen flag is written after the screen changes, so the count is polled.
            awaitOnMap("the alert is marked seen") { unseenAlertsOf("M1_metro") == 0 }
            // Only the opened alert is marked, so M3's alert is still unseen.
            assertEquals(1, unseenAlertsOf("M3_metro"))
            reloadAlerts()
            // The reload replaces the alerts but keeps the seen flag.
            assertEquals(0, unseenAlertsOf("M1_metro"))
            scenario.openDetailOf("M1_metro")
            // Without unseen alerts, the detail no longer shows the "New" badge.
            assertFalse("New" in scenario.screenTexts(R.id.alert_recycler_view))
        }
    }

    @Test
    fun anAlertWithNoActivePeriodIsStoredAndListedWithTheOthers() {
        // A fresh copy of the stub data goes under the temp directory, named by nanoTime so runs
        // do not clash.
        val data = File(System.getProperty("java.io.tmpdir"), "transit-open-alert-${System.nanoTime()}")
        // Resolved against the working directory the tests run in.
        File(System.getProperty("user.dir"), "stubs/transit-server/data").copyRecursively(data)
        val alerts = File(data, "alerts.json")
        // M1's alert, the first in the file, comes without an active period.
        alerts.writeText(Regex(""""activePeriod": \[[^\]]*]""").replaceFirst(alerts.readText(), """"activePeriod": []"""))
        launchWithAlerts(TransitServer(dataDir = data)).use { scenario ->
            assertEquals(1, unseenAlertsOf("M1_metro"))
            scenario.openAlerts()
            // The alert without a period still counts toward the three lines listed.
            scenario.awaitItems(0, "the lines page lists the lines with alerts") { it.lineIds().size == 3 }
        }
        data.deleteRecursively()
    }

    @Test
    fun withNoAlertsThePagesShowTheirEmptyState() {
        val data = File(System.getProperty("java.io.tmpdir"), "transit-no-alerts-${System.nanoTime()}")
        File(System.getProperty("user.dir"), "stubs/transit-server/data").copyRecursively(data)
        // Both feeds come with empty entity lists, so the server has no alerts at all.
        File(data, "alerts.json").writeText(
            """{"metro":{"header":{"gtfsRealtimeVersion":"2.0","timestamp":1765800000},"entity":[]},""" +
                """"bus":{"header":{"gtfsRealtimeVersion":"2.0","timestamp":1765800000},"entity":[]}}""")
        launchWithAlerts(TransitServer(dataDir = data)).use { scenario ->
            scenario.openAlerts()
            // An empty page holds a single Info item.
            assertEquals(listOf("No lines found"), scenario.awaitItems(0, "the lines page is empty") { it.isNotEmpty() }.texts())
            // The visible texts add the "Try another search." hint, which no item carries.
            assertEquals(listOf("No lines found", "Try another search."), scenario.pageTexts(0))
            assertEquals(listOf("No stops found"), scenario.awaitItems(1, "the stops page is empty") { it.isNotEmpty() }.texts())
            // An alert stored by an earlier load, that has ended since, goes at the next load.
            val text = TextWrapper.TranslatedText("Ended", "Ended", "Ended")
            // Inserts, straight through the DAO, an alert that the server does not serve, with a
            // start of 0 and no end.
            awaitWithMainLooper { GlobalContext.get().get<AlertDao>().insertAlerts(listOf(AlertEntity("ended", text, text, emptyList(), 0L, null, AlertType.Notice, AlertTransportType.Default, text, false))) }
            assertEquals(1, count("select count(*) from alert"))
            reloadAlerts()
            // The reload deletes it, since it is not among the alerts fetched.
            assertEquals(0, count("select count(*) from alert"))
        }
        data.deleteRecursively()
    }
}
