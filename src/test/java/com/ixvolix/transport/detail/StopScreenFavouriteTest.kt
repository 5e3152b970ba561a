/*
 * Signs a new user in against stub account servers, opens metro stop 103's full screen through the
 * navigation events, and taps its favourite star twice. After each tap the test checks the local
 * favourites, the star's content description, and the list that the user API stores for the
 * account. The account servers are started inside the test and shut down in a finally block, so a
 * failed assertion leaves neither running.
 */
package com.ixvolix.transport.detail

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.home.map.MapNavDirections
import com.ixvolix.belvotra.R
import com.ixvolix.commons.user.favorites.Favorite
import java.time.Duration
import navigation.events.NavigationEvents
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowChoreographer
import stubs.transit.TransitServer
import testing.awaitDestination
import testing.awaitOnMap
import testing.launchAsNewUser
import testing.logIn
import testing.startAccountServers
import testing.savedFavorites
import testing.serviceHoursClock
import testing.sheetTexts
import testing.startOnline
import testing.stopOnline
import testing.tapInSheet

/** The full stop screen's favourite star (a class of its own: the stop's Compose sheet outlives its test). */
@RunWith(RobolectricTestRunner::class)
class StopScreenFavouriteTest {

    /**
     * Application context from Robolectric, used to launch the app and to read string resources.
     */
    private val app = ApplicationProvider.getApplicationContext<Application>()

    /**
     * A new server for each test method, because JUnit builds one instance per test.
     */
    private val server = TransitServer(serviceHoursClock())

    @Before
    fun start() = app.startOnline(server)

    @After
    fun stop() {
        stopOnline(server)
        // Unpaused here because the test pauses it, so later tests do not inherit a frame clock
        // that only moves with time.
        ShadowChoreographer.setPaused(false)
    }

    @Test
    fun theStarSavesTheStopAndATapAgainDeletesItHereAndForASignedInUserOnTheServer() {
        // The star is found by its content description, so these two strings are how the test
        // tells the unsaved state from the saved one.
        val add = app.getString(R.string.commons_add_to_favorites_button_action_description)
        val remove = app.getString(R.string.commons_remove_from_favorites_button_action_description)
        // Both servers are stubs started by the helper; their shutdown is handled in the finally
        // block below.
        val (signIn, userApi) = startAccountServers()
        try {
            app.launchAsNewUser().use { scenario ->
                scenario.logIn(signIn)
                ShadowChoreographer.setPaused(true)
                ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
                GlobalContext.get().get<NavigationEvents>().navigate(MapNavDirections.NavToStopDetail("103_metro"))
                scenario.awaitDestination(R.id.publicServiceDetailFragment)
                // Waiting for both the name and the add description keeps the tap from landing
                // before the star's saved state has loaded.
                awaitOnMap("the station's star, not saved") { "Pla\u00e7a Central" in scenario.sheetTexts() && add in scenario.sheetTexts() }
                scenario.tapInSheet(add)
                awaitOnMap("the stop saved") { savedFavorites().isNotEmpty() }
                // single() also fails the test if the tap stored more than one favourite.
                assertEquals("103_metro", (savedFavorites().single() as Favorite.Stop).itemId)
                awaitOnMap("the star shows it saved") { remove in scenario.sheetTexts() }
                // The upload is awaited separately from the local save, since the server may
                // receive it later than the local store.
                awaitOnMap("the stop sent to the user API") { userApi.stored("user-1", "favourites").size == 1 }
                scenario.tapInSheet(remove)
                awaitOnMap("the stop deleted") { savedFavorites().isEmpty() }
                awaitOnMap("the star shows it not saved") { add in scenario.sheetTexts() }
                // The deletion sends the remaining list (none), which replaces the server's.
                awaitOnMap("the stop deleted on the server") { userApi.stored("user-1", "favourites").isEmpty() }
            }
        } finally {
            // Shut down whatever the test's outcome, so the ports and threads do not outlive the
            // test.
            signIn.shutdown()
            userApi.shutdown()
        }
    }
}
