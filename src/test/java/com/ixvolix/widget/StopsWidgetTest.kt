package com.ixvolix.widget

import android.app.Activity
import android.app.Application
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import org.robolectric.shadows.ShadowNetworkCapabilities
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RemoteViewsService
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.favorites3.SaveEditFavoriteParams
import app.transport.stops2.StopRepository
import com.ixvolix.belvotra.R
import com.ixvolix.commons.user.favorites.Favorite
import com.ixvolix.commons.utils.IconWrapper
import com.ixvolix.user.favorites.domain.SaveEditFavoriteUseCase
import com.ixvolix.widget.stopsservice.ui.StopsService
import kotlinx.coroutines.flow.first
import android.app.PendingIntent
import org.robolectric.util.ReflectionHelpers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.xmlpull.v1.XmlPullParser
import stopicons.StopIconsDataSource
import stubs.transit.TransitServer
import testing.awaitOnMap
import testing.awaitWithMainLooper
import testing.idleMainLooper
import testing.launchAsNewUser
import testing.serviceHoursClock
import testing.startOnline
import testing.stopOnline
import widget.WidgetDataSource

/**
 * The stop widget on the home screen: the launcher binds a widget id to the manifest's provider and starts the
 * provider's configuration activity with it; the home screen's list asks StopsService for its rows; a row's tap and the
 * widget's removal reach StopsWidget as broadcasts.
 */
@RunWith(RobolectricTestRunner::class)
class StopsWidgetTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()

    private val server = TransitServer(serviceHoursClock())

    private val provider get() = ComponentName(app, StopsWidget::class.java)

    private val widgetId = 7

    @Before
    fun start() {
        app.startOnline(server)
        // The Wi-Fi network reaches the internet, as the image loader asks (else it reads its cache only).
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        })
    }

    @After
    fun stop() = stopOnline(server)

    /**
     * The stop at [latitude], [longitude] as the loaded data holds it (by default bus stop 1510 "Gran Via - Universitat",
     * line V15), saved as a favourite as its dialog saves it, by a new user unless [started].
     */
    private fun saveFavouriteStop(latitude: Double = 41.3856, longitude: Double = 2.1628, started: Boolean = false): String {
        if (!started) app.launchAsNewUser().close()
        val stop = awaitWithMainLooper {
            GlobalContext.get().get<StopRepository>().fetchStopsInBounds(latitude + 1e-4, longitude + 1e-4, latitude - 1e-4, longitude - 1e-4)
                .first { it.isNotEmpty() }.first()
        }
        awaitWithMainLooper {
            GlobalContext.get().get<SaveEditFavoriteUseCase>()(
                SaveEditFavoriteParams(false, Favorite.Stop(0, stop.stopId, "", stop.code, stop.name, stop.slug))
            )
        }
        return stop.stopId
    }

    /** What the launcher does on adding the widget: binds an id to the provider and starts its configuration activity. */
    private fun addWidget(): ActivityScenario<Activity> {
        shadowOf(AppWidgetManager.getInstance(app)).bindAppWidgetId(widgetId, provider)
        val info = app.packageManager.getReceiverInfo(provider, PackageManager.GET_META_DATA)
        val xml = app.resources.getXml(info.metaData.getInt(AppWidgetManager.META_DATA_APPWIDGET_PROVIDER))
        while (xml.next() != XmlPullParser.START_TAG) continue
        val configure = xml.getAttributeValue("http://schemas.android.com/apk/res/android", "configure")
        return ActivityScenario.launchActivityForResult(
            Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
                .setComponent(ComponentName(app.packageName, configure))
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)
        )
    }

    private fun View.texts(): List<String> = when {
        visibility != View.VISIBLE -> emptyList()
        this is TextView -> listOf(text.toString())
        this is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
        else -> emptyList()
    }

    private fun ActivityScenario<Activity>.isFinishing(): Boolean =
        runCatching { var finishing = false; onActivity { finishing = it.isFinishing }; finishing }.getOrDefault(true)

    private fun <V : View> ActivityScenario<Activity>.view(id: Int): V { var v: V? = null; onActivity { v = it.findViewById(id) }; return v!! }

    /**
     * Adds the widget and chooses the favourite stop [stop]'s lines towards [headsigns] (by default V15's one), and then
     * each [more] stop's lines towards its headsigns.
     */
    private fun configureWidget(
        vararg headsigns: String,
        stop: String = "Gran Via - Universitat",
        more: Map<String, List<String>> = emptyMap(),
    ): ActivityScenario<Activity> = addWidget().also { scenario ->
        val stops = scenario.view<RecyclerView>(R.id.stops_list)
        (mapOf(stop to headsigns.toList()) + more).forEach { (stop, headsigns) ->
            awaitOnMap("the favourite stop listed") { stop in stops.texts() }
            val row = { (0 until stops.childCount).map { stops.getChildAt(it) }.first { stop in it.texts() } }
            scenario.onActivity { row().performClick() }
            awaitOnMap("the stop's lines shown") { row().texts().containsAll(headsigns) }
            headsigns.forEach { headsign ->
                scenario.onActivity {
                    val lines = row().findViewById<RecyclerView>(R.id.stop_lines)
                    (0 until lines.childCount).map { lines.getChildAt(it) }.first { headsign in it.texts() }.performClick()
                }
                idleMainLooper()
            }
        }
        idleMainLooper()
        val add = scenario.view<View>(R.id.add_widget_button)
        awaitOnMap("the add button enabled") { add.isEnabled }
        scenario.onActivity { add.performClick() }
        awaitOnMap("the configuration ended") { scenario.isFinishing() }
    }

    private fun storedWidget(id: Int = widgetId) = awaitWithMainLooper { GlobalContext.get().get<WidgetDataSource>().getWidgetData(id).first() }

    /** The list's factory as the home screen's host gets it from StopsService, and its rows' texts. */
    private fun listFactory(): RemoteViewsService.RemoteViewsFactory {
        val intent = Intent(app, StopsService::class.java).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)
        return Robolectric.buildService(StopsService::class.java, intent).create().get().onGetViewFactory(intent).also { it.onCreate() }
    }

    private fun RemoteViewsService.RemoteViewsFactory.rows(): List<List<String>> {
        onDataSetChanged()
        return (0 until count).map { getViewAt(it).apply(app, FrameLayout(app)).texts() }
    }

    /** Whether the rows show, for each of [headsigns], a line towards it with its next arrival. */
    private fun List<List<String>>.withArrivals(vararg headsigns: String) =
        headsigns.all { headsign -> any { row -> headsign in row && row.any { it.isNotBlank() && it != headsign } } }

    /**
     * A tap on the list's row [index] as the home screen sends it: the list's click template (set by the widget's update)
     * filled in with the fill-in intent that the row's views hold in their click action.
     */
    private fun RemoteViewsService.RemoteViewsFactory.tapRow(index: Int) {
        val template = shadowOf(AppWidgetManager.getInstance(app)).getViewFor(widgetId).findViewById<View>(R.id.stop_list).tag as PendingIntent
        val fillIn = ReflectionHelpers.getField<List<Any>>(getViewAt(index), "mActions").firstNotNullOf { action ->
            runCatching { ReflectionHelpers.getField<Intent>(ReflectionHelpers.getField<Any>(action, "mResponse"), "mFillIntent") }.getOrNull()
        }
        template.send(app, 0, fillIn)
    }

    @Test
    fun addingTheWidgetListsTheFavouriteStopsWithTheirLinesAndSavesTheChosenOnes() {
        val stopId = saveFavouriteStop()
        val scenario = configureWidget("Passeig de la Costa")
        assertEquals(Activity.RESULT_OK, scenario.result.resultCode)
        assertEquals(widgetId, scenario.result.resultData.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1))
        val saved = storedWidget()!!.single()
        assertEquals(stopId, saved.stopId)
        assertEquals(1, saved.linesWithDirections.size)
        assertTrue(saved.linesWithDirections.single().endsWith("_Passeig de la Costa"))
    }

    @Test
    fun theWidgetShowsTheChosenStopWithItsLinesNextArrivalsAndItsIcon() {
        saveFavouriteStop()
        configureWidget("Passeig de la Costa")
        val factory = listFactory()
        awaitOnMap("the stop and its line's arrivals") {
            val rows = factory.rows()
            rows.size == 2 && "Gran Via - Universitat" in rows[0] && rows.withArrivals("Passeig de la Costa")
        }
        awaitOnMap("the bus icon fetched") { "bus-icon" in server.iconsServed }
    }

    @Test
    fun aWidgetWithABusStopAndAMetroStationShowsEveryChosenLinesNextArrivals() {
        saveFavouriteStop()
        // Metro station 103 "Pla\u00e7a Central": M1 towards Port Vell, M3 towards Sagrada Nord.
        saveFavouriteStop(41.387, 2.17, started = true)
        configureWidget("Passeig de la Costa", more = mapOf("Pla\u00e7a Central" to listOf("Port Vell", "Sagrada Nord")))
        val factory = listFactory()
        awaitOnMap("V15, M1 and M3 with their arrivals") {
            factory.rows().let { it.size == 5 && it.withArrivals("Passeig de la Costa", "Port Vell", "Sagrada Nord") }
        }
    }

    @Test
    fun aRowsTapFetchesTheStopsRealTimesAgainAndShowsTheNewUpdateTime() {
        saveFavouriteStop()
        configureWidget("Passeig de la Costa")
        // The home screen's update sets the list's click template; its list then asks StopsService for the rows.
        app.sendBroadcast(Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(provider)
            .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, intArrayOf(widgetId)))
        idleMainLooper()
        val factory = listFactory()
        // A stop never updated is updated when the list first shows it.
        awaitOnMap("the first update") { (storedWidget()?.single()?.lastUpdate ?: 0L) > 0L }
        val first = storedWidget()!!.single().lastUpdate
        awaitOnMap("the stop row") { factory.rows().isNotEmpty() }
        Thread.sleep(5)
        val requests = server.requestCount
        factory.tapRow(0)
        awaitOnMap("the update stored") { storedWidget()!!.single().lastUpdate > first }
        awaitOnMap("the real times asked again") { server.requestCount > requests }
        val time = java.text.SimpleDateFormat("HH:mm").format(java.util.Date(storedWidget()!!.single().lastUpdate))
        awaitOnMap("the stop row's update time") { factory.rows().first().any { time in it } }
    }

    @Test
    fun withNoFavouriteStopsTheConfigurationShowsItsEmptyState() {
        app.launchAsNewUser().close()
        val scenario = addWidget()
        val empty = scenario.view<View>(R.id.empty_favourite_view)
        awaitOnMap("the empty state") { empty.visibility == View.VISIBLE }
        assertEquals(View.GONE, scenario.view<View>(R.id.add_widget_button).visibility)
    }

    @Test
    fun removingTheWidgetClearsItsData() {
        saveFavouriteStop()
        configureWidget("Passeig de la Costa")
        assertTrue(storedWidget()!!.isNotEmpty())
        app.sendBroadcast(Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED).setComponent(provider)
            .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId))
        awaitOnMap("the widget's data cleared") { storedWidget().isNullOrEmpty() }
    }

    @Test
    fun leavingTheConfigurationWithoutSavingCancelsTheWidget() {
        app.launchAsNewUser().close()
        val scenario = addWidget()
        idleMainLooper()
        scenario.onActivity { @Suppress("DEPRECATION") it.onBackPressed() }
        idleMainLooper()
        assertEquals(Activity.RESULT_CANCELED, scenario.result.resultCode)
    }

    @Test
    fun aStopIconTheServerCannotGiveIsTheErrorIcon() {
        app.launchAsNewUser().close()
        val icons = GlobalContext.get().get<StopIconsDataSource>()
        assertTrue(awaitWithMainLooper { icons.getIcon("bus-icon") } is IconWrapper.BitmapIcon)
        server.failing += "appmobcontent/"
        assertEquals(R.drawable.ic_error, (awaitWithMainLooper { icons.getIcon("metro-icon") } as IconWrapper.Resource).resId)
        assertEquals(R.drawable.ic_error, (awaitWithMainLooper { icons.getIcon(null) } as IconWrapper.Resource).resId)
    }
}
