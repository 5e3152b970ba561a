package com.ixvolix.transport.detail

import android.app.Application
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.home.map.MapNavDirections
import com.google.android.gms.maps.model.LatLng
import com.ixvolix.belvotra.MainActivity
import com.ixvolix.belvotra.R
import java.time.Duration
import navigation.events.NavigationEvents
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowChoreographer
import stubs.host.ShadowMapsRenderer
import stubs.transit.TransitServer
import testing.awaitDestination
import testing.awaitOnMap
import testing.launchAsNewUser
import testing.positions
import testing.serviceHoursClock
import testing.sheetTexts
import testing.startOnline
import testing.stopOnline

/**
 * The full stop screen's accesses: metro station 103 "Pla\u00e7a Central" has two (stubs/transit-server/data). The
 * screen is opened with the direction the around view model's openStopDetail sends (StopNavFactory's).
 */
@RunWith(RobolectricTestRunner::class)
class StopScreenAccessesTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()

    private val server = TransitServer(serviceHoursClock())

    @Before
    fun start() = app.startOnline(server)

    @After
    fun stop() {
        stopOnline(server)
        ShadowChoreographer.setPaused(false)
    }

    /** Clicks the first clickable Compose node of the sheet whose texts include [text]. */
    private fun ActivityScenario<MainActivity>.clickInSheet(text: String) {
        fun texts(node: SemanticsNode): List<String> = (node.config.getOrNull(SemanticsProperties.Text)?.map { it.text }.orEmpty()) +
            node.children.flatMap(::texts)
        fun find(node: SemanticsNode): SemanticsNode? = node.children.firstNotNullOfOrNull(::find)
            ?: node.takeIf { it.config.getOrNull(SemanticsActions.OnClick) != null && text in texts(it) }
        fun views(view: View): List<ViewRootForTest> = if (view is ViewRootForTest) listOf(view)
            else if (view is ViewGroup) (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else emptyList()
        onActivity { activity ->
            val node = views(activity.findViewById(R.id.bottom_sheet)).firstNotNullOf { find(it.semanticsOwner.unmergedRootSemanticsNode) }
            node.config[SemanticsActions.OnClick].action!!.invoke()
        }
    }

    @Test
    fun theAccessesAreListedDrawnAndATapMovesTheCameraToIt() {
        app.launchAsNewUser().use { scenario ->
            ShadowChoreographer.setPaused(true)
            ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
            GlobalContext.get().get<NavigationEvents>().navigate(MapNavDirections.NavToStopDetail("103_metro"))
            scenario.awaitDestination(R.id.publicServiceDetailFragment)
            awaitOnMap("the station's sheet") { "Pla\u00e7a Central" in scenario.sheetTexts() }
            val map = ShadowMapsRenderer.maps().last()
            val rambla = LatLng(41.3874, 2.1694)
            val font = LatLng(41.3866, 2.1707)
            awaitOnMap("the access markers") { map.positions("marker").containsAll(listOf(rambla, font)) }
            scenario.clickInSheet(app.getString(R.string.transport_stop_detail_access_tab))
            awaitOnMap("the accesses listed") { scenario.sheetTexts().containsAll(listOf("Rambla", "Carrer de la Font")) }
            scenario.clickInSheet("Carrer de la Font")
            awaitOnMap("the camera on the access") {
                map.camera().target.let { Math.abs(it.latitude - font.latitude) < 1e-5 && Math.abs(it.longitude - font.longitude) < 1e-5 }
            }
        }
    }
}
