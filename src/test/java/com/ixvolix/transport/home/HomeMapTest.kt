package com.ixvolix.transport.home

import android.app.Application
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.google.android.gms.maps.model.LatLng
import com.google.firebase.FirebaseApp
import com.ixvolix.belvotra.R
import com.ixvolix.database.AppDatabase
import java.time.Duration
import kotlinx.coroutines.flow.first
import map.layers.MapLayersFlowUseCase
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import stubs.host.ShadowMapsRenderer
import stubs.transit.TransitServer
import testing.asNewUser
import testing.awaitDestination
import testing.awaitWithMainLooper
import testing.idleMainLooper
import testing.launchAsNewUser

/** The home map from the app's start, with the data loaded from the transit replacement. */
@RunWith(RobolectricTestRunner::class)
class HomeMapTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val server = TransitServer()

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
        AppDatabase.getInstance(app).close()
        AppDatabase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(null, null)
        stopKoin()
        FirebaseApp.clearInstancesForTest()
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

    private fun ShadowMapsRenderer.Host.positions(kind: String) = shapes(kind).map { it.get("position") as LatLng? }

    @Test
    fun opensOnTheMapWithTheLoadedStopsAroundTheDefaultPosition() {
        app.launchAsNewUser().use {
            val map = ShadowMapsRenderer.maps().last()
            // Stop 103 (metro) stands at the default position, 41.387 2.170.
            awaitOnMap("stop markers") { LatLng(41.387, 2.17) in map.positions("marker") }
            assertTrue(map.camera().target.let { Math.abs(it.latitude - 41.387) < 0.001 && Math.abs(it.longitude - 2.17) < 0.001 })
        }
    }

    @Test
    fun theLayersScreenTurnsOnTheLowEmissionZoneWhichIsKeptAndDrawn() {
        app.launchAsNewUser().use { scenario ->
            scenario.onActivity { it.findViewById<View>(R.id.layers_button).performClick() }
            scenario.awaitDestination(R.id.mapLayersFragment)
            idleMainLooper()
            // The first row is the low-emission zone.
            scenario.onActivity {
                val row = it.findViewById<RecyclerView>(R.id.layers_recycler).getChildAt(0)
                row.findViewById<View>(R.id.transport_type_checked).performClick()
            }
            awaitWithMainLooper {
                GlobalContext.get().get<MapLayersFlowUseCase>()(Unit).first { "zbe_area" in it }
            }
            scenario.onActivity { it.findViewById<View>(R.id.back_button).performClick() }
            scenario.awaitDestination(R.id.homeFragment)
            awaitOnMap("the zone's polygon") { ShadowMapsRenderer.maps().last().shapes("polygon").isNotEmpty() }
        }
    }
}
