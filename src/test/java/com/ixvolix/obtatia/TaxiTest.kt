/*
 * Drives the home screen's taxi button and the ride flow against local servers for transit,
 * sign-in, the user API and the taxi service. Tests set the taxi account's state before launch,
 * and each advance() makes the server push the ride's next state. The helpers chain together:
 * openTheFlow logs in and opens the flow, requestAccessibleTaxi reaches a search for an accessible
 * taxi at the user's position, and rideOnTheWay confirms the offered taxi. Compose texts are read
 * and tapped by their string resources. Teardown cancels the app's CoroutineScope before shutting
 * the servers, so the ride's pollers stop first.
 */
package com.ixvolix.obtatia

import android.app.Application
import android.content.DialogInterface
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.test.core.app.ApplicationProvider
import com.ixvolix.belvotra.R
import android.app.NotificationManager
import androidx.lifecycle.Lifecycle
import org.junit.After
import com.ixvolix.network.obtatia.RideStatusData
import com.ixvolix.network.obtatia.UserBlockedStatusData
import com.ixvolix.obtatia.domain.IsObtatiaOnGoingUseCase
import app.obtatia.preferences.ObtatiaPreferencesSource
import com.ixvolix.commons.location.Location
import com.ixvolix.commons.obtatia.ObtatiaId
import com.ixvolix.obtatia.delegates.ObtatiaEventsHandlerImpl
import com.ixvolix.obtatia.delegates.onNewTaxiLocation
import com.ixvolix.obtatia.domain.ObtatiaState
import picmievents.ObtatiaEventsHandler
import ride.TaxiPosition
import java.text.DateFormat
import java.time.Instant
import java.util.Date
import java.time.temporal.ChronoUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import org.koin.core.context.GlobalContext
import stubs.host.ShadowMapsRenderer
import android.net.Uri
import androidx.navigation.Navigation.findNavController
import app.data.obtatia.ObtatiaIncidenceRepository
import app.home.map.MapNavDirections
import org.junit.Assert.assertFalse
import org.robolectric.Shadows.shadowOf
import stubs.host.ShadowPlayReview
import testing.awaitWithMainLooper
import testing.positions
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import stubs.auth.SignInServer
import stubs.transit.TransitServer
import stubs.taxi.TaxiServer
import stubs.user.UserApiServer
import testing.awaitDestination
import testing.awaitOnMap
import testing.idleMainLooper
import testing.isMyDataShown
import androidx.test.core.app.ActivityScenario
import com.ixvolix.belvotra.MainActivity
import testing.awaitText
import testing.forgetTheRide
import testing.composeTexts
import testing.tapText
import testing.typeText
import testing.launchAsNewUser
import testing.logIn
import testing.paceFrames
import testing.pointComposeAtTheRunningKoin
import testing.stopFramePacing
import testing.startTaxiServer
import testing.tapTaxiButton
import testing.userAt
import testing.startAccountServers
import testing.startOnline
import testing.stopOnline

/** The home screen's taxi button, as a user of the app's start reaches it. */
@RunWith(RobolectricTestRunner::class)
class TaxiTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val transit = TransitServer()
    /**
     * Set in start(): the sign-in server first, the user API server second.
     */
    private lateinit var servers: Pair<SignInServer, UserApiServer>
    private lateinit var taxi: TaxiServer

    @Before
    fun start() {
        app.startOnline(transit)
        // Any stored ride is cleared before launch, so the flow begins with no ride in progress.
        app.forgetTheRide()
        servers = startAccountServers()
        // The taxi server is given the sign-in server, the same one logIn answers from.
        taxi = startTaxiServer(servers.first)
        pointComposeAtTheRunningKoin()
        // Near Plaça de Catalunya, where the taxi server's places are.
        app.userAt(41.38710, 2.17010)
    }

    @After
    fun stop() {
        stopFramePacing()
        // The app's process ends here: its scope's work (the ride's pollers) stops before the servers do.
        GlobalContext.get().get<CoroutineScope>().cancel()
        // On a loaded machine a stand-in may take longer than MockWebServer's 5 s to close its connections; its port is
        // freed anyway, and the next test must still find Koin stopped.
        listOf(taxi::shutdown, servers.first::shutdown, servers.second::shutdown).forEach { runCatching(it) }
        stopOnline(transit)
    }

    @Test
    fun loggedOutTheTaxiButtonAsksToLogInAndItsLogInButtonSignsIn() {
        app.launchAsNewUser().use { scenario ->
            var button: View? = null
            awaitOnMap("the taxi button shows") {
                // The button is kept only while it is shown; a hidden one counts as absent.
                scenario.onActivity { button = it.findViewById<View>(R.id.obtatia_button)?.takeIf { b -> b.isShown } }
                button != null
            }
            button!!.performClick()
            // Logged out, the button opens the generic dialog destination instead of the flow.
            scenario.awaitDestination(R.id.genericDialog)
            idleMainLooper()
            (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            idleMainLooper()
            // The sign-in server completes the sign-in for this activity.
            scenario.onActivity { servers.first.answer(it) }
            awaitOnMap("the drawer shows My data") { scenario.isMyDataShown() }
        }
    }

    @Test
    fun loggedInTheTaxiButtonOpensANewRideAtTheUsersPosition() {
        app.launchAsNewUser().use { scenario ->
            scenario.openTheFlow()
            scenario.awaitText(app.getString(R.string.obtatia_choose_location))
        }
    }

    /** Logs in, taps the taxi button and waits for the flow's screen. */
    private fun ActivityScenario<MainActivity>.openTheFlow() {
        logIn(servers.first)
        // Frame pacing starts after log-in, so the flow's Compose screen gets frames;
        // stopFramePacing in teardown ends it.
        paceFrames()
        tapTaxiButton()
        awaitDestination(R.id.obtatiaFlowFragment)
    }

    @Test
    fun aNewUserAcceptsTheConditionsWhichRegistersThemAndTheFlowGoesOn() {
        app.launchAsNewUser().use { scenario ->
            scenario.openTheFlow()
            // The policy box is ticked first, then the accept-and-continue button, in the order
            // the screen takes them.
            scenario.tapText(app.getString(R.string.obtatia_accept_use_policy))
            scenario.tapText(app.getString(R.string.obtatia_accept_and_continue_button))
            // Registration and the accepted conditions id are read from the server's account.
            awaitOnMap("the user registered") { taxi.account().registered && taxi.account().acceptedConditions == taxi.conditionsId }
            awaitOnMap("the conditions closed") { app.getString(R.string.obtatia_welcome_title) !in scenario.composeTexts() }
            scenario.awaitText(app.getString(R.string.obtatia_choose_location))
        }
    }

    @Test
    fun theConditionsLinkOpensTheirPageInTheWebView() {
        app.launchAsNewUser().use { scenario ->
            scenario.openTheFlow()
            scenario.tapText(app.getString(R.string.obtatia_see_use_policy))
            scenario.awaitDestination(R.id.webViewFragment)
        }
    }

    @Test
    fun changedConditionsAreAcceptedAgain() {
        taxi.account().registered = true
        // An accepted id one below the current one makes the account's accepted conditions out of
        // date.
        taxi.account().acceptedConditions = taxi.conditionsId - 1
        app.launchAsNewUser().use { scenario ->
            scenario.openTheFlow()
            scenario.awaitText(app.getString(R.string.obtatia_conditions_changed_title))
            scenario.tapText(app.getString(R.string.obtatia_accept_use_policy))
            scenario.tapText(app.getString(R.string.obtatia_accept_and_continue_button))
            awaitOnMap("the new conditions accepted") { taxi.account().acceptedConditions == taxi.conditionsId }
        }
    }

    @Test
    fun thePickupIsTheUsersPositionResolvedToItsAddress() {
        // A registered account with the current conditions goes past the conditions screen to the
        // pickup.
        registered()
        app.launchAsNewUser().use { scenario ->
            scenario.openTheFlow()
            // This is the address the app shows for the position set in start().
            scenario.awaitText("Plaça de Catalunya 1, Barcelona")
        }
    }

    @Test
    fun theTypedAddressSuggestsPlacesAndTheChosenOneIsThePickup() {
        registered()
        app.launchAsNewUser().use { scenario ->
            scenario.openTheFlow()
            scenario.awaitText("Plaça de Catalunya 1, Barcelona")
            // The button's text is matched in upper case.
            scenario.tapText(app.getString(R.string.obtatia_edit_button).uppercase())
            scenario.typeText("balmes")
            // Within the allowed 600 m of the user, and farther.
            scenario.awaitText("Carrer de Balmes 10, Barcelona")
            scenario.awaitText("Carrer de Balmes 120, Barcelona")
            scenario.tapText("Carrer de Balmes 10, Barcelona")
            scenario.awaitText(app.getString(R.string.obtatia_choose_location))
            // The chosen place is now the pickup, shown on the location page.
            scenario.awaitText("Carrer de Balmes 10, Barcelona")
        }
    }

    @Test
    fun anAccessibleTaxiIsRequestedForThePickupAndTheSearchShows() {
        registered()
        app.launchAsNewUser().use { scenario ->
            scenario.requestAccessibleTaxi()
            // single() fails unless exactly one ride was requested.
            val ride = taxi.account().rides.single()
            assertEquals("Plaça de Catalunya 1, Barcelona", ride.request.address)
            // pmr is true because the accessible taxi type was chosen.
            assertTrue(ride.request.pmr)
        }
    }

    @Test
    fun withARideInProgressTheTaxiButtonOpensIt() {
        registered()
        app.launchAsNewUser().use { scenario ->
            scenario.requestAccessibleTaxi()
            // Closing the flow returns to home, and the ride stays in progress.
            scenario.tapText(app.getString(R.string.obtatia_close_flow_content_description))
            scenario.awaitDestination(R.id.homeFragment)
            scenario.tapTaxiButton()
            scenario.awaitDestination(R.id.obtatiaFlowFragment)
            scenario.awaitText(app.getString(R.string.obtatia_searching_taxi))
        }
    }

    @Test
    fun theRideIsAcceptedFollowedOnTheMapAndArrivesAndEndsAsTheServicePushes() {
        registered()
        app.launchAsNewUser().use { scenario ->
            scenario.rideOnTheWay()
            scenario.awaitText(app.getString(R.string.obtatia_license_plate, "1234 ABC"))
            // The taxi's marker comes nearer the pickup with each position the app asks for.
            val pickup = taxi.account().rides.single().request.location.latitude
            val map = ShadowMapsRenderer.maps().last()
            // Markers drawn on the last map, kept only where the latitude is more than 1e-6 above
            // the pickup.
            fun taxiLatitudes() = map.positions("marker").mapNotNull { it?.latitude }.filter { it > pickup + 1e-6 }
            awaitOnMap("the taxi drawn") { taxiLatitudes().isNotEmpty() }
            val first = taxiLatitudes().max()
            // A latitude below the first maximum means the taxi moved toward the pickup.
            awaitOnMap("the taxi moving") { taxiLatitudes().any { it < first } }
            // The service's pushes: the taxi is at the pickup (the match pin shows), then the ride is done.
            taxi.advance()
            scenario.awaitText(app.getString(R.string.obtatia_taxi_meeting_point))
            scenario.awaitText("4712")
            taxi.advance()
            scenario.awaitText(app.getString(R.string.obtatia_pick_up_done_title))
        }
    }

    @Test
    fun aPushWhileTheAppIsStoppedIsASystemNotificationAndBackInTheAppTheRideShowsIt() {
        registered()
        app.launchAsNewUser().use { scenario ->
            scenario.rideOnTheWay()
            // The user leaves the app (Home stops the activity); the service pushes that the taxi is at the pickup.
            scenario.moveToState(Lifecycle.State.CREATED)
            idleMainLooper()
            taxi.advance()
            // The shadow lists the notifications posted while the activity is stopped.
            val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
            awaitOnMap("the system notification") { notifications.allNotifications.isNotEmpty() }
            // Resuming brings the ride screen back with the state pushed while it was stopped.
            scenario.moveToState(Lifecycle.State.RESUMED)
            scenario.awaitText(app.getString(R.string.obtatia_taxi_meeting_point))
        }
    }

    @Test
    fun aTaxiPositionReadBeforeThePushThatTheTaxiArrivedDoesNotSetTheRideBack() {
        // The cast to the Impl gives access to setObtatiaStateUseCase and the onNewTaxiLocation
        // extension.
        val handler = GlobalContext.get().get<ObtatiaEventsHandler>() as ObtatiaEventsHandlerImpl
        val pickup = Location(41.3871, 2.1701)
        // Both states share ObtatiaId(7) and the pickup, so only their kinds differ.
        val onWay = ObtatiaState.OnWay(ObtatiaId(7), pickup, null, null, 3, "4712")
        val onPlace = ObtatiaState.OnPlace(ObtatiaId(7), false, pickup, pickup, null, "4712")
        val stored = awaitWithMainLooper {
            // OnPlace is stored first, then a position arrives for the older OnWay state, and the
            // stored state must stay OnPlace.
            handler.setObtatiaStateUseCase(onPlace)
            handler.onNewTaxiLocation(onWay, TaxiPosition(Location(41.39, 2.1701), System.currentTimeMillis()))
            GlobalContext.get().get<ObtatiaPreferencesSource>().getObtatiaState().first()
        }
        assertEquals(onPlace, stored)
    }

    @Test
    fun decliningTheOfferedTaxiDeclinesItAndTheTaxiTypeIsChosenAgain() {
        registered()
        app.launchAsNewUser().use { scenario ->
            scenario.requestAccessibleTaxi()
            // This advance offers a taxi, which is then declined.
            taxi.advance()
            scenario.tapText(app.getString(R.string.obtatia_decline_button).uppercase())
            awaitOnMap("the taxi declined") { taxi.account().rides.single().status == RideStatusData.CanceledUserNoAccept }
            // The ride must be cleared from the app before the taxi type is chosen again.
            awaitRideForgotten()
            scenario.awaitText(app.getString(R.string.obtatia_select_taxi_type))
        }
    }

    @Test
    fun cancellingOnTheWayIsConfirmedFirstCountsTowardTheBlockAndLeavesTheFlow() {
        registered()
        app.launchAsNewUser().use { scenario ->
            scenario.requestAccessibleTaxi()
            taxi.advance()
            // Confirming the offered taxi puts the ride on the way, where it can be cancelled.
            scenario.tapText(app.getString(R.string.obtatia_confirm_button))
            // Going back from the confirmation keeps the ride.
            scenario.tapText(app.getString(R.string.obtatia_cancel_service_title))
            scenario.tapText(app.getString(R.string.obtatia_go_back_button))
            awaitOnMap("the confirmation closed") { app.getString(R.string.obtatia_go_back_button) !in scenario.composeTexts() }
            assertEquals(RideStatusData.OnWay, taxi.account().rides.single().status)
            scenario.tapText(app.getString(R.string.obtatia_cancel_service_title))
            scenario.tapText(app.getString(R.string.obtatia_confirm_cancel_service_button))
            scenario.awaitText(app.getString(R.string.obtatia_service_cancelled_title))
            // The counter text ends with 1/3 after the first counted cancellation.
            awaitOnMap("the cancellations counted") { scenario.composeTexts().any { it.endsWith("1/3") } }
            assertEquals(RideStatusData.CanceledUser, taxi.account().rides.single().status)
            scenario.tapText(app.getString(R.string.obtatia_ok_button))
            scenario.awaitDestination(R.id.homeFragment)
        }
    }

    @Test
    fun blockedUsersAreToldUntilWhenOrThatTheServiceBlockedThemAndLeave() {
        registered()
        // Set one day ahead, so the block is still active.
        val until = Instant.now().plus(1, ChronoUnit.DAYS)
        // Three cancellations with TooManyCancels give the block an end date, shown below.
        taxi.account().apply {
            cancellations = 3
            blockReason = UserBlockedStatusData.TooManyCancels
            blockedUntil = until
        }
        app.launchAsNewUser().use { scenario ->
            scenario.openTheFlow()
            scenario.awaitText(app.getString(R.string.obtatia_active_block_title))
            // The end date is shown in the default locale's short date format.
            scenario.awaitText(DateFormat.getDateInstance(DateFormat.SHORT).format(Date.from(until)))
            scenario.tapText(app.getString(R.string.obtatia_ok_button))
            scenario.awaitDestination(R.id.homeFragment)
            // A block of the service's own has no end date.
            taxi.account().blockReason = UserBlockedStatusData.BackendBlock
            scenario.tapTaxiButton()
            scenario.awaitText(app.getString(R.string.obtatia_backend_block_alert_text))
            scenario.tapText(app.getString(R.string.obtatia_ok_button))
            scenario.awaitDestination(R.id.homeFragment)
        }
    }

    @Test
    fun theDoneRideAsksForAReviewAndTheFlowClosesBackToTheHomeMap() {
        registered()
        app.launchAsNewUser().use { scenario ->
            scenario.requestAccessibleTaxi()
            taxi.advance()
            scenario.tapText(app.getString(R.string.obtatia_confirm_button))
            scenario.awaitText(app.getString(R.string.obtatia_taxi_on_the_way))
            taxi.advance()
            // The service pushes each state as the ride reaches it, not two at once.
            scenario.awaitText(app.getString(R.string.obtatia_taxi_meeting_point))
            taxi.advance()
            scenario.awaitText(app.getString(R.string.obtatia_pick_up_done_body))
            scenario.tapText(app.getString(R.string.obtatia_ok_button))
            scenario.awaitDestination(R.id.homeFragment)
            awaitOnMap("the review asked for") { ShadowPlayReview.launches.isNotEmpty() }
            awaitRideForgotten()
        }
    }

    @Test
    fun theDoneRidesReportIncidenceSendsTheOnlyTypeConfirmsAndKeepsItInRoom() {
        registered()
        // With only the first type left, the report chooses it without asking.
        taxi.incidenceTypes = taxi.incidenceTypes.take(1)
        app.launchAsNewUser().use { scenario ->
            scenario.requestAccessibleTaxi()
            taxi.advance()
            scenario.tapText(app.getString(R.string.obtatia_confirm_button))
            scenario.awaitText(app.getString(R.string.obtatia_taxi_on_the_way))
            taxi.advance()
            scenario.awaitText(app.getString(R.string.obtatia_taxi_meeting_point))
            taxi.advance()
            scenario.tapText(app.getString(R.string.obtatia_report_incidence))
            scenario.awaitDestination(R.id.obtatiaReportIncidenceFragment)
            // A single type is chosen without asking: the field shows it.
            scenario.awaitText("The taxi did not come")
            scenario.tapText(app.getString(R.string.obtatia_send_button))
            scenario.awaitText(app.getString(R.string.obtatia_send_incidence_success_title))
            // The server received one incidence, for the last ride, with type id 1.
            assertEquals(listOf(taxi.account().rides.last().id to 1), taxi.account().incidences.map { it.rideId to it.type.id })
            // The sent incidence is also kept in the local repository.
            val kept = awaitWithMainLooper { GlobalContext.get().get<ObtatiaIncidenceRepository>().getIncidences() }
            assertEquals(listOf("The taxi did not come"), kept.map { it.english })
        }
    }

    @Test
    fun withNoTypeChosenSendSendsNothing() {
        app.launchAsNewUser().use { scenario ->
            scenario.openTheReport(7)
            scenario.tapText(app.getString(R.string.obtatia_send_button))
            idleMainLooper()
            assertTrue(taxi.account().incidences.isEmpty())
            assertFalse(app.getString(R.string.obtatia_send_incidence_success_title) in scenario.composeTexts())
        }
    }

    @Test
    fun theOfficialFormLinkOpensTheFormsPage() {
        app.launchAsNewUser().use { scenario ->
            scenario.openTheReport(7)
            // tapText must match this whole string: the two resources joined, plus the trailing
            // character.
            scenario.tapText(app.getString(R.string.obtatia_report_incidence_url_description) +
                app.getString(R.string.obtatia_report_incidence_url_button) + "\uFFFD")
            var page: Uri? = null
            // The intent may start after the tap returns, so it is polled for and kept once found.
            awaitOnMap("the form's page opens") { page = shadowOf(app).nextStartedActivity?.data; page != null }
            assertEquals(Uri.parse("https://taxi-portal.example/official-form"), page)
        }
    }

    /** Logs in and opens the incidence report of ride [ride] as the taxi events handler does. */
    private fun ActivityScenario<MainActivity>.openTheReport(ride: Int) {
        logIn(servers.first)
        // Navigates straight to the report with the ride id, as the home map's direction carries
        // it.
        onActivity { findNavController(it, R.id.nav_host).navigate(MapNavDirections.NavToObtatiaReportIncidenceFromHome(ride)) }
        awaitDestination(R.id.obtatiaReportIncidenceFragment)
    }

    private fun awaitRideForgotten() = awaitOnMap("the ride forgotten") {
        // The inner call reads the flow's current value, and the outer loop polls until the ride
        // is no longer ongoing.
        !awaitWithMainLooper { GlobalContext.get().get<IsObtatiaOnGoingUseCase>()(Unit).first() }
    }

    /** From the home map to a ride searching an accessible taxi at the user's position. */
    private fun ActivityScenario<MainActivity>.requestAccessibleTaxi() {
        openTheFlow()
        awaitText("Plaça de Catalunya 1, Barcelona")
        // The accept button's text is matched in upper case.
        tapText(app.getString(R.string.obtatia_accept_button).uppercase())
        awaitText(app.getString(R.string.obtatia_select_taxi_type))
        tapText(app.getString(R.string.obtatia_taxi_type_prm_title))
        tapText(app.getString(R.string.obtatia_search_taxi_button))
        awaitText(app.getString(R.string.obtatia_searching_taxi))
    }

    /** From the home map to a ride whose offered taxi is accepted and on the way. */
    private fun ActivityScenario<MainActivity>.rideOnTheWay() {
        requestAccessibleTaxi()
        // The search's polling finds the offered taxi.
        taxi.advance()
        awaitText(app.getString(R.string.obtatia_taxi_available))
        // Confirming the offered taxi leads to the on-the-way screen awaited next.
        tapText(app.getString(R.string.obtatia_confirm_button))
        awaitText(app.getString(R.string.obtatia_taxi_on_the_way))
    }

    private fun registered() {
        // The account is registered and has accepted the server's current conditions.
        taxi.account().registered = true
        taxi.account().acceptedConditions = taxi.conditionsId
    }
}
