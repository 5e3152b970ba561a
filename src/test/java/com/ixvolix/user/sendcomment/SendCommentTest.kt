/*
 * Robolectric tests that drive the comment form from end to end. Each test brings the transit stub
 * and the account servers online, opens the form from the drawer or through a navigation event,
 * types into the message box and taps send. It then checks the destination the app reaches and the
 * comments that the user API stub stored. The setup writes a remote-config template with empty
 * support and email links before any launch, and the drawer item then leads to the form. servers
 * is assigned in start and shut down in stop, so it may be read only while a test runs.
 */
package com.ixvolix.user.sendcomment

import android.app.Application
import android.view.View
import android.content.DialogInterface
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.transport.TransportInputs
import com.ixvolix.belvotra.MainActivity
import com.ixvolix.belvotra.R
import com.ixvolix.commons.location.Location
import com.ixvolix.commons.transport.Slug
import com.ixvolix.commons.user.sendcomment.SendCommentComingFromScreen
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import navigation.events.NavigationEvents
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import stubs.auth.SignInServer
import stubs.host.ShadowRemoteConfigBackend
import stubs.transit.TransitServer
import stubs.user.UserApiServer
import testing.awaitDestination
import testing.awaitOnMap
import testing.idleMainLooper
import testing.launchAsNewUser
import testing.logIn
import testing.startAccountServers
import testing.startOnline
import testing.stopOnline
import testing.tapView
import testing.withActivity

/**
 * Send comment: with no customer-support link configured, the drawer's item opens the comment form; a signed-in user's
 * comment goes to the user API's replacement and the confirmation follows.
 */
@RunWith(RobolectricTestRunner::class)
class SendCommentTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * One transit stub per test instance, brought online in start and taken offline in stop.
     */
    private val transit = TransitServer()
    /**
     * The first element is the sign-in server and the second is the user API stub. Reading it
     * before start assigns it throws.
     */
    private lateinit var servers: Pair<SignInServer, UserApiServer>

    @Before
    fun start() {
        // No customer-support link and no contact address: the drawer and the reports open the form.
        ShadowRemoteConfigBackend.template["contact_urls"] =
            """{"appointmentUrl":"https://council.example/appointment","officialFormUrl":"https://forms.example/official","email":"","customerSupportUrl":""}"""
        app.startOnline(transit)
        // stop shuts down both account servers before taking the transit stub offline.
        servers = startAccountServers()
    }

    @After
    fun stop() {
        servers.first.shutdown()
        servers.second.shutdown()
        stopOnline(transit)
    }

    /**
     * Lists every comment that the user API stub holds for "user-1", each as a JSON object. The
     * list is empty when nothing was sent.
     */
    private fun comments() = servers.second.stored("user-1", "comments").map { it.jsonObject }

    private fun ActivityScenario<MainActivity>.openFromTheDrawer() {
        // Reads the shared view model's contactUrls state on the activity so the wait below can
        // poll its value.
        val contactUrl = withActivity { sharedViewModel.contactUrls }
        // Waits, with the main looper running, until the fetched support link is empty. Only then
        // does the drawer item open the form instead of a link.
        awaitOnMap("the contact links are fetched") { contactUrl.value.isEmpty() }
        // Triggers the menu item as a tap would, without opening the drawer.
        onActivity { it.binding.navigationView.menu.performIdentifierAction(R.id.send_comment, 0) }
        awaitDestination(R.id.sendCommentFragment)
        // Lets the fragment finish laying out its views before a test types or reads them.
        idleMainLooper()
    }

    private fun ActivityScenario<MainActivity>.type(text: String) {
        // setText runs the field's text watchers. Idling afterwards lets the send button's enabled
        // state catch up with the text.
        onActivity { it.findViewById<EditText>(R.id.message_content).setText(text) }
        idleMainLooper()
    }

    private fun ActivityScenario<MainActivity>.isEnabled(id: Int): Boolean = withActivity { findViewById<View>(id).isEnabled }

    /**
     * Compares against VISIBLE only, so both INVISIBLE and GONE read as not shown.
     */
    private fun ActivityScenario<MainActivity>.isShown(id: Int): Boolean = withActivity { findViewById<View>(id).visibility == View.VISIBLE }

    @Test
    fun aSignedInUsersCommentFromTheDrawerReachesTheServerAndIsConfirmed() {
        app.launchAsNewUser().use { scenario ->
            scenario.logIn(servers.first)
            scenario.openFromTheDrawer()
            assertFalse(scenario.isShown(R.id.login_layout))
            scenario.type("The stop's shelter is broken")
            scenario.tapView(R.id.send_button)
            scenario.awaitDestination(R.id.sendCommentConfirmationFragment)

            // single() fails on zero or on several stored comments, so exactly one send must have
            // reached the stub.
            val comment = comments().single()
            assertEquals("The stop's shelter is broken", comment["body"]?.jsonPrimitive?.content)
            // The drawer entry carries the general path, unlike the line and place reports in the
            // last test.
            assertEquals("/appmob/general", comment["path"]?.jsonPrimitive?.content)
            // The context is one string. The test only requires that it contains the app version
            // entry.
            assertTrue(comment["context"]!!.jsonPrimitive.content.contains("app_version:5.2.14"))

            scenario.tapView(R.id.back_button)
            scenario.awaitDestination(R.id.homeFragment)
        }
    }

    @Test
    fun aLoggedOutUserIsAskedToLogInAndCannotSend() {
        app.launchAsNewUser().use { scenario ->
            scenario.openFromTheDrawer()
            // While logged out, the form shows the login prompt. The send button stays disabled
            // even once text is typed.
            assertTrue(scenario.isShown(R.id.login_layout))
            scenario.type("Too many stops")
            assertFalse(scenario.isEnabled(R.id.send_button))

            // The prompt's login signs in where the user is; the comment can then go.
            scenario.tapView(R.id.login_button)
            // Has the sign-in stub answer the login the button started, on the main thread.
            scenario.onActivity { servers.first.answer(it) }
            awaitOnMap("the login prompt hides") { !scenario.isShown(R.id.login_layout) }
            assertTrue(scenario.isEnabled(R.id.send_button))
        }
    }

    @Test
    fun aBlankCommentIsRefused() {
        app.launchAsNewUser().use { scenario ->
            scenario.logIn(servers.first)
            scenario.openFromTheDrawer()
            // Whitespace alone counts as blank. Typing real text afterwards shows that the button
            // follows the current text.
            scenario.type("   ")
            assertFalse(scenario.isEnabled(R.id.send_button))
            scenario.type("Too many stops")
            assertTrue(scenario.isEnabled(R.id.send_button))
        }
    }

    @Test
    fun aFailedSendShowsTheErrorAndKeepsTheComment() {
        app.launchAsNewUser().use { scenario ->
            scenario.logIn(servers.first)
            scenario.openFromTheDrawer()
            scenario.type("Late again")
            // The stub fails only from the tap until the error dialog shows. The empty store then
            // proves that the failed send stored nothing.
            servers.second.failing = true
            scenario.tapView(R.id.send_button)
            scenario.awaitDestination(R.id.genericDialog)
            servers.second.failing = false
            assertTrue(comments().isEmpty())
            // Lets the dialog finish showing so getLatestDialog returns it with its message set.
            idleMainLooper()
            val dialog = ShadowDialog.getLatestDialog() as AlertDialog
            assertEquals(app.getString(R.string.user_send_comment_error_dialog_text), dialog.findViewById<TextView>(android.R.id.message)?.text.toString())
            // The positive button returns to the form, where the typed comment is still in place
            // and send is enabled again.
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            scenario.awaitDestination(R.id.sendCommentFragment)
            assertEquals("Late again", scenario.withActivity { findViewById<EditText>(R.id.message_content).text.toString() })
            assertTrue(scenario.isEnabled(R.id.send_button))
        }
    }

    @Test
    fun aLinesOrAPlacesReportCarriesThatScreensPath() {
        app.launchAsNewUser().use { scenario ->
            scenario.logIn(servers.first)
            // Koin's instances: the directions come from TransportInputs and are sent through
            // NavigationEvents, as a line or place screen would send them.
            val inputs = GlobalContext.get().get<TransportInputs>()
            val navigator = GlobalContext.get().get<NavigationEvents>()
            // Each pair holds a source screen and the path its comment must carry. For example,
            // LineDetail with slug "bus" and "V15" gives /appmob/services/bus/routes/V15, and a
            // PlaceDetail at 41.39, 2.16 gives /appmob/places/41.39,2.16/ followed by its name.
            listOf(
                SendCommentComingFromScreen.LineDetail("L1", Slug("bus"), "V15") to "/appmob/services/bus/routes/V15",
                SendCommentComingFromScreen.PlaceDetail("p1", "Carrer Gran 1", Location(41.39, 2.16)) to "/appmob/places/41.39,2.16/Carrer Gran 1",
            ).forEachIndexed { index, (screen, path) ->
                navigator.navigate(inputs.sendCommentDirections(screen))
                scenario.awaitDestination(R.id.sendCommentFragment)
                idleMainLooper()
                scenario.type("Comment $index")
                scenario.tapView(R.id.send_button)
                scenario.awaitDestination(R.id.sendCommentConfirmationFragment)
                // Indexing by the loop's index relies on the stub listing comments in the order
                // they were sent.
                assertEquals(path, comments()[index]["path"]?.jsonPrimitive?.content)
                // Returns home so that the next iteration navigates from the same starting screen.
                scenario.tapView(R.id.back_button)
                scenario.awaitDestination(R.id.homeFragment)
            }
        }
    }
}
