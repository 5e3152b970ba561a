/*
 * Drives the app as a new user from the transport-mode list, through the around sheet's stop rows,
 * into the stop's own screen, against a TransitServer that is started before each test and stopped
 * after it. The Choreographer is paused with a fixed 16 ms frame delay during the test, and stop()
 * unpauses it so that this static setting does not carry into later tests. Views are read only
 * inside onActivity, and the view helper passes each found view back to the test thread.
 */
package com.ixvolix.transport.home

import android.app.Application
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.ixvolix.belvotra.MainActivity
import com.ixvolix.belvotra.R
import java.time.Duration
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowChoreographer
import stubs.transit.TransitServer
import testing.awaitDestination
import testing.awaitOnMap
import testing.launchAsNewUser
import testing.serviceHoursClock
import testing.sheetTexts
import testing.startOnline
import testing.stopOnline

/** The stop's full screen (nav_to_stop_detail), opened from a stop row of the around sheet. */
@RunWith(RobolectricTestRunner::class)
class AroundStopTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()

    /**
     * The server takes serviceHoursClock(), and the final check needs real arrival times rather
     * than the not-available text.
     */
    private val server = TransitServer(serviceHoursClock())

    @Before
    fun start() = app.startOnline(server)

    @After
    fun stop() {
        stopOnline(server)
        ShadowChoreographer.setPaused(false)
    }

    /**
     * Returns null when the activity has no view with that id. The result goes through a local var
     * because the onActivity callback returns nothing.
     */
    private fun <V : View> ActivityScenario<MainActivity>.view(id: Int): V? { var v: V? = null; onActivity { v = it.findViewById(id) }; return v }

    /** The first row of a list whose view with [textId] reads [text]. */
    private fun RecyclerView.row(textId: Int, text: String) =
        (0 until childCount).map { getChildAt(it) }.first { it.findViewById<TextView?>(textId)?.text?.toString() == text }

    @Test
    fun aStopRowOfTheAroundSheetOpensTheStopsScreenWithItsNameCodeAndArrivals() {
        app.launchAsNewUser().use { scenario ->
            ShadowChoreographer.setPaused(true)
            ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
            awaitOnMap("the transport modes") { (scenario.view<RecyclerView>(R.id.service_recycler_view)?.childCount ?: 0) > 0 }
            scenario.onActivity { scenario.view<RecyclerView>(R.id.service_recycler_view)!!.row(R.id.name, "Public transport").performClick() }
            // row() throws when no attached child matches, so runCatching turns that into a false
            // result until the stop's row is laid out.
            awaitOnMap("the stops around") { runCatching { scenario.view<RecyclerView>(R.id.around_list)!!.row(R.id.title, "Passeig de la Costa") }.isSuccess }
            scenario.onActivity { scenario.view<RecyclerView>(R.id.around_list)!!.row(R.id.title, "Passeig de la Costa").performClick() }
            scenario.awaitDestination(R.id.publicServiceDetailFragment)
            awaitOnMap("the stop's name and code") { scenario.sheetTexts().let { "Passeig de la Costa" in it && "1530" in it } }
            val notAvailable = app.getString(R.string.commons_marker_detail_real_times_not_available)
            // Each line row reads "<line> to <headsign>: <first arrival>, <second arrival>. <alerts>".
            awaitOnMap("V15 with its arrivals") {
                // A row fails if its first arrival is empty, which shows as the colon followed
                // directly by a comma, or if it shows the not-available string, so only filled
                // arrival times pass.
                scenario.sheetTexts().any { it.contains(" to Gran Via - Universitat: ") && !it.contains(" to Gran Via - Universitat: ,") && !it.contains(notAvailable) }
            }
        }
    }
}
