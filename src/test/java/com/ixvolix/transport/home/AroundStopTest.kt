package com.ixvolix.transport.home

import android.app.Application
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.FirebaseApp
import com.ixvolix.belvotra.MainActivity
import com.ixvolix.belvotra.R
import com.ixvolix.database.AppDatabase
import java.time.Clock
import java.time.Duration
import java.time.ZoneId
import java.time.ZonedDateTime
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowNetworkCapabilities
import stubs.transit.TransitServer
import testing.asNewUser
import testing.launchAsNewUser

/**
 * The stop detail sheet, opened from a stop row of the around sheet. Apart from StopDetailTest: a stop sheet's
 * Compose content outlives its test under Robolectric, so each class opens one.
 */
@RunWith(RobolectricTestRunner::class)
class AroundStopTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()

    // Departures run 06:00-23:00 Madrid time and the app measures them against the wall clock; the server's clock is
    // now when that is inside service hours, else the next noon, so that every arrival it gives lies ahead.
    private val server = TransitServer(ZonedDateTime.now(ZoneId.of("Europe/Madrid")).let { now ->
        val at = if (now.hour in 7..20) now else now.plusDays(if (now.hour >= 21) 1 else 0).withHour(12).withMinute(0)
        Clock.fixed(at.toInstant(), ZoneId.of("Europe/Madrid"))
    })

    @Before
    fun start() {
        app.asNewUser()
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork,
            ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_WIFI) })
        server.start()
        GlobalContext.get().setProperty("apiBaseUrl", server.baseUrl)
    }

    @After
    fun stop() {
        server.shutdown()
        // Not closed: the app's Room queries may still be running on their own threads (see HomeMapTest).
        AppDatabase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(null, null)
        stopKoin()
        FirebaseApp.clearInstancesForTest()
        ShadowChoreographer.setPaused(false)
    }

    /** Runs the main looper (real time too: the data and the clusters come from background threads) until [done]. */
    private fun awaitOnMap(what: String, done: () -> Boolean) {
        repeat(300) {
            if (done()) return
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
        assertTrue(what, done())
    }

    /** Texts and content descriptions of the Compose content in the home sheet (the line rows set only descriptions). */
    private fun ActivityScenario<MainActivity>.sheetTexts(): List<String> {
        val out = mutableListOf<String>()
        fun walk(node: SemanticsNode) {
            node.config.getOrNull(SemanticsProperties.Text)?.forEach { out += it.text }
            node.config.getOrNull(SemanticsProperties.ContentDescription)?.let { out += it }
            node.children.forEach(::walk)
        }
        fun views(view: View) {
            if (view is ViewRootForTest) walk(view.semanticsOwner.unmergedRootSemanticsNode)
            else if (view is ViewGroup) (0 until view.childCount).forEach { views(view.getChildAt(it)) }
        }
        onActivity { views(it.findViewById(R.id.bottom_sheet)) }
        return out
    }

    private fun <V : View> ActivityScenario<MainActivity>.view(id: Int): V? { var v: V? = null; onActivity { v = it.findViewById(id) }; return v }

    /** The first row of a list whose view with [textId] reads [text]. */
    private fun RecyclerView.row(textId: Int, text: String) =
        (0 until childCount).map { getChildAt(it) }.first { it.findViewById<TextView?>(textId)?.text?.toString() == text }

    @Test
    fun aStopRowOfTheAroundSheetOpensThatStop() {
        app.launchAsNewUser().use { scenario ->
            ShadowChoreographer.setPaused(true)
            ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
            awaitOnMap("the transport modes") { (scenario.view<RecyclerView>(R.id.service_recycler_view)?.childCount ?: 0) > 0 }
            scenario.onActivity { scenario.view<RecyclerView>(R.id.service_recycler_view)!!.row(R.id.name, "Public transport").performClick() }
            awaitOnMap("the stops around") { runCatching { scenario.view<RecyclerView>(R.id.around_list)!!.row(R.id.title, "Passeig de la Costa") }.isSuccess }
            scenario.onActivity { scenario.view<RecyclerView>(R.id.around_list)!!.row(R.id.title, "Passeig de la Costa").performClick() }
            awaitOnMap("the stop's sheet") { "Passeig de la Costa" in scenario.sheetTexts() }
        }
    }
}
