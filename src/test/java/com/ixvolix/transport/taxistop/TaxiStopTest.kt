/*
 * Drives the app, under Robolectric, from launch to a taxi request that is refused next to a taxi
 * rank, against stub transit, sharing, account and taxi servers. start() brings the stubs up in a
 * fixed order: the taxi server is built on the sign-in server, so the account servers come first.
 * Each test sets the taxi server's stops before launching. Both tests go through requestATaxi,
 * which logs in and searches for an accessible taxi. sheetViewTexts reads the stop's screen,
 * because its card is made of views and not of Compose texts.
 */
package com.ixvolix.transport.taxistop

import android.app.Application
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.google.android.gms.maps.model.LatLng
import com.ixvolix.belvotra.MainActivity
import com.ixvolix.belvotra.R
import com.ixvolix.network.obtatia.TaxiStopData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import com.ixvolix.commons.user.favorites.Favorite
import testing.savedFavorites
import stubs.auth.SignInServer
import stubs.host.ShadowMapsRenderer
import stubs.sharing.SharingServer
import stubs.taxi.TaxiServer
import stubs.transit.TransitServer
import stubs.user.UserApiServer
import testing.awaitDestination
import testing.awaitOnMap
import testing.awaitText
import testing.composeTexts
import testing.forgetTheRide
import testing.idleMainLooper
import testing.launchAsNewUser
import testing.logIn
import testing.paceFrames
import testing.pointComposeAtTheRunningKoin
import testing.positions
import testing.startAccountServers
import testing.startOnline
import testing.startTaxiServer
import testing.stopFramePacing
import testing.stopOnline
import testing.tapTaxiButton
import testing.tapText
import testing.userAt

/** The taxi stop's screen, as "see stop" opens it when a ride is refused next to a taxi rank. */
@RunWith(RobolectricTestRunner::class)
class TaxiStopTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val transit = TransitServer()
    private val sharing = SharingServer()
    /**
     * Set in start(): first is the sign-in server and second the user API server.
     */
    private lateinit var servers: Pair<SignInServer, UserApiServer>
    private lateinit var taxi: TaxiServer

    /** The taxi rank "Parada Plaça Central" of the shared services' data, 92 m from the pickup. */
    private val rank = LatLng(41.3868, 2.1711)

    @Before
    fun start() {
        app.startOnline(transit, sharing)
        app.forgetTheRide()
        servers = startAccountServers()
        taxi = startTaxiServer(servers.first)
        pointComposeAtTheRunningKoin()
        app.userAt(41.38710, 2.17010)
        // With the account registered and its accepted conditions equal to the server's current
        // conditions id, the request in requestATaxi goes on to the search.
        taxi.account().registered = true
        taxi.account().acceptedConditions = taxi.conditionsId
    }

    @After
    fun stop() {
        stopFramePacing()
        // Cancels the coroutine scope held by the running Koin, so work launched in it ends with
        // the test.
        GlobalContext.get().get<CoroutineScope>().cancel()
        // Each shutdown runs inside runCatching, so one that throws neither skips the others nor
        // keeps stopOnline from running.
        listOf(taxi::shutdown, servers.first::shutdown, servers.second::shutdown).forEach { runCatching(it) }
        stopOnline(transit, sharing)
    }

    @Test
    fun aRideRefusedAtATaxiRankSeesTheStopWithItsNameMarkerWalkingDirectionsAndFavourite() {
        // The stop id "TX-01" is the one the shared services' data knows; the second test's
        // "TX-99" has no match there.
        taxi.taxiStops = listOf(TaxiStopData(rank.latitude, rank.longitude, "TX-01", "Plaça Central"))
        app.launchAsNewUser().use { scenario ->
            awaitOnMap("the taxi ranks") { rank in ShadowMapsRenderer.maps().last().positions("marker") }
            scenario.requestATaxi()
            scenario.tapText(app.getString(R.string.obtatia_see_stop_button))
            scenario.awaitDestination(R.id.taxiStopDetailFragment)
            // Read from views and not from Compose texts, because the sheet's card is made of
            // views.
            awaitOnMap("the stop's name") { "Parada Pla\u00e7a Central" in scenario.sheetViewTexts() }
            awaitOnMap("the stop on its map") { rank in ShadowMapsRenderer.maps().last().positions("marker") }
            scenario.onActivity { it.findViewById<View>(R.id.service_action_button).performClick() }
            idleMainLooper()
            // The walking directions use the rank's own coordinates, 41.3868 and 2.1711.
            assertEquals("https://www.google.com/maps/dir/?api=1&destination=41.3868,2.1711&travelmode=walking",
                shadowOf(app).nextStartedActivity.dataString)
            // Its favourite button saves the rank as a shared service favourite.
            scenario.onActivity { it.findViewById<View>(R.id.service_fav_button).performClick() }
            awaitOnMap("the favourite dialog") { ShadowDialog.getLatestDialog()?.isShowing == true }
            ShadowDialog.getLatestDialog().findViewById<View>(R.id.save_favorite_button).performClick()
            awaitOnMap("the rank saved") { savedFavorites().isNotEmpty() }
            // The favourite's item id is the stop id followed by "_taxi".
            assertEquals("TX-01_taxi", (savedFavorites().single() as Favorite.Service).itemId)
        }
    }

    @Test
    fun aRefusalAtAStopTheSharedServicesDoNotKnowOffersOkButNoStop() {
        taxi.taxiStops = listOf(TaxiStopData(rank.latitude, rank.longitude, "TX-99", "Pla\u00e7a Central"))
        app.launchAsNewUser().use { scenario ->
            awaitOnMap("the taxi ranks") { rank in ShadowMapsRenderer.maps().last().positions("marker") }
            scenario.requestATaxi()
            // Both texts are awaited first, so the check below runs only once the refusal is fully
            // shown.
            scenario.awaitText(app.getString(R.string.obtatia_close_taxi_stop_title))
            scenario.awaitText(app.getString(R.string.obtatia_ok_button))
            assertFalse(app.getString(R.string.obtatia_see_stop_button) in scenario.composeTexts())
        }
    }

    /** Logs in and asks for an accessible taxi at the user's position. */
    private fun ActivityScenario<MainActivity>.requestATaxi() {
        logIn(servers.first)
        paceFrames()
        tapTaxiButton()
        awaitDestination(R.id.obtatiaFlowFragment)
        awaitText("Pla\u00e7a de Catalunya 1, Barcelona")
        // The accept button is matched by its text in upper case.
        tapText(app.getString(R.string.obtatia_accept_button).uppercase())
        tapText(app.getString(R.string.obtatia_taxi_type_prm_title))
        tapText(app.getString(R.string.obtatia_search_taxi_button))
    }

    /** The texts of the shown views of the screen's sheet (the geo-point card is made of views). */
    private fun ActivityScenario<MainActivity>.sheetViewTexts(): List<String> {
        val texts = mutableListOf<String>()
        fun walk(v: View) {
            // Hidden views are skipped, so the texts of the sheet's hidden states are not counted.
            if (!v.isShown) return
            if (v is TextView) texts += v.text.toString()
            if (v is ViewGroup) (0 until v.childCount).forEach { walk(v.getChildAt(it)) }
        }
        // If the screen has no bottom sheet, the list stays empty.
        onActivity { it.findViewById<View>(R.id.bottom_sheet)?.let(::walk) }
        return texts
    }
}
