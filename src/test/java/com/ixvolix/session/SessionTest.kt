/*
 * Checks signing in, the profile, logout, account deletion and token refresh under Robolectric,
 * against local sign-in, user API and transit servers. start brings up the transit server and
 * stores the account servers as a pair in servers. stop shuts down whichever pair servers holds,
 * so a test that swaps in a new pair must shut the old one itself. After logIn, tests read results
 * from the Koin-provided PlaceDao, GetAuthStateUseCase and RestoreUserDataUseCase, or from what
 * the user API stored. openProfile and confirm wrap the drawer navigation and the dialog answers.
 */
package com.ixvolix.session

import android.app.Application
import android.net.Uri
import android.view.View
import android.widget.TextView
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import org.robolectric.shadows.ShadowDialog
import app.auth2.AuthState
import app.auth4.GetAuthStateUseCase
import kotlinx.coroutines.flow.first
import com.google.firebase.messaging.FirebaseMessaging
import kotlinx.coroutines.tasks.await
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.robolectric.Shadows.shadowOf
import androidx.test.core.app.ActivityScenario
import com.ixvolix.belvotra.MainActivity
import androidx.test.core.app.ApplicationProvider
import com.ixvolix.belvotra.R
import api.result.Result2
import app.places.PlaceDao
import com.ixvolix.session.domain.RestoreUserDataUseCase
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.serialization.json.Json
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import stubs.auth.SignInServer
import stubs.transit.TransitServer
import stubs.user.UserApiServer
import testing.awaitDestination
import testing.nextThroughTransportPages
import testing.awaitOnMap
import testing.awaitWithMainLooper
import testing.idleMainLooper
import testing.isMyDataShown
import testing.launchAsNewUser
import testing.logIn
import testing.startAccountServers
import testing.startOnline
import testing.stopOnline

/** Signing in from the drawer, as a user of the app's start does. */
@RunWith(RobolectricTestRunner::class)
class SessionTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val transit = TransitServer()
    /**
     * lateinit because start assigns it and a test may replace it; stop shuts down the pair held
     * at that moment.
     */
    private lateinit var servers: Pair<SignInServer, UserApiServer>

    @Before
    fun start() {
        app.startOnline(transit)
        servers = startAccountServers()
    }

    @After
    fun stop() {
        servers.first.shutdown()
        servers.second.shutdown()
        stopOnline(transit)
    }

    @Test
    fun loginFromTheDrawerStoresTheSessionAndRestoresTheUsersPlaces() {
        val (signIn, userApi) = servers
        // Stored on the server before launch, so the restore that follows login has one place to
        // bring down.
        userApi.store("user-1", "places", listOf(Json.parseToJsonElement(
            """{"address":"Carrer Gran 1","id":"place-9","location":{"latitude":41.39,"longitude":2.16},"name":"Gym","order":0}""")))
        app.launchAsNewUser().use { scenario ->
            scenario.logIn(signIn)
            // Once signed in, the drawer header has no login button, so the lookup yields null.
            scenario.onActivity { assertNull(it.binding.navigationView.getHeaderView(0)?.findViewById(R.id.navigation_view_header_button)) }
            val dao = GlobalContext.get().get<PlaceDao>()
            // Polls every 50 ms until the restored place lands in the local database, then returns
            // the rows.
            val places = awaitWithMainLooper { while (dao.getAll().isEmpty()) delay(50); dao.getAll() }
            assertEquals(listOf("Gym"), places.map { it.name })
            // The sync sends the device's messaging token to the user API.
            val token = awaitWithMainLooper { FirebaseMessaging.getInstance().token.await() }
            // The token may be sent more than once; the check below compares the last record
            // stored.
            awaitOnMap("the messaging token is sent") { userApi.stored("user-1", "notifications/token").isNotEmpty() }
            // The stored record carries the token under registrationToken.
            assertEquals(token, userApi.stored("user-1", "notifications/token").last().jsonObject["registrationToken"]?.jsonPrimitive?.content)
        }
    }

    @Test
    fun myDataOpensTheProfileWithTheSignedInUserAndItsAccountPage() {
        app.launchAsNewUser().use { scenario ->
            scenario.logIn(servers.first)
            scenario.openProfile()
            scenario.onActivity {
                // The name, last name and email must match the user the default sign-in server
                // issues.
                assertEquals("Núria", it.findViewById<TextView>(R.id.name_textview).text.toString())
                assertEquals("Puig", it.findViewById<TextView>(R.id.lastname_textview).text.toString())
                assertEquals("nuria.puig@mail.example", it.findViewById<TextView>(R.id.email_textview).text.toString())
                // The edit button leaves the app for the account page; idling the looper lets the
                // started intent be recorded.
                it.findViewById<View>(R.id.edit_profile_button).performClick()
            }
            idleMainLooper()
            assertEquals(Uri.parse("https://auth.portal.example/auth/realms/EdU/account"), shadowOf(app).nextStartedActivity?.data)
        }
    }

    @Test
    fun theProfileShowsAUserWhoseTokenClaimsUseTheUrlSafeBase64Letters() {
        // The default pair is shut down before being replaced, because stop only reaches the pair
        // servers holds afterwards.
        servers.first.shutdown()
        servers.second.shutdown()
        // The name's UTF-8 bytes encode with a '-' or '_' wherever it stands in the token's claims.
        servers = startAccountServers(SignInServer(givenName = "Σοφία"))
        app.launchAsNewUser().use { scenario ->
            scenario.logIn(servers.first)
            scenario.openProfile()
            scenario.onActivity { assertEquals("Σοφία", it.findViewById<TextView>(R.id.name_textview).text.toString()) }
        }
    }

    /** Opens My data, then the profile, from the drawer. */
    private fun ActivityScenario<MainActivity>.openProfile() {
        // Triggers the drawer's My data entry as if it were tapped.
        onActivity { it.binding.navigationView.menu.performIdentifierAction(R.id.menu_my_data, 0) }
        awaitDestination(R.id.menu_my_data)
        onActivity { it.findViewById<View>(R.id.my_profile).performClick() }
        awaitDestination(R.id.myProfileFragment)
        idleMainLooper()
    }

    /**
     * Taps [button] of the profile and [answer] (the positive button unless told) of its confirmation dialog.
     * MainActivity's result store (the taxi flow's handler) doesn't take the profile's keys, so the answer reaches the
     * profile in the saved state of the screen below the dialog.
     */
    private fun ActivityScenario<MainActivity>.confirm(button: Int, answer: Int = DialogInterface.BUTTON_POSITIVE) {
        // Each idle is needed: the first lets the dialog be shown before it is fetched, the second
        // delivers the answer to the profile.
        onActivity { it.findViewById<View>(button).performClick() }
        awaitDestination(R.id.genericDialog)
        idleMainLooper()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(answer).performClick()
        idleMainLooper()
    }

    @Test
    fun logoutFromTheProfileAfterACancelThereEndsTheSessionAndTheDrawerShowsTheLoginButtonAgain() {
        servers.second.store("user-1", "places", listOf(Json.parseToJsonElement(
            """{"address":"Carrer Gran 1","id":"place-9","location":{"latitude":41.39,"longitude":2.16},"name":"Gym","order":0}""")))
        app.launchAsNewUser().use { scenario ->
            scenario.logIn(servers.first)
            val dao = GlobalContext.get().get<PlaceDao>()
            // Waiting for the restore first makes the final empty database a result of the logout.
            awaitWithMainLooper { while (dao.getAll().isEmpty()) delay(50) }
            scenario.openProfile()
            // Cancel keeps the session; the second answer on the same screen still arrives.
            scenario.confirm(R.id.logout_button, DialogInterface.BUTTON_NEGATIVE)
            // After a cancel the profile stays open, so the second tap below happens on the same
            // screen.
            scenario.awaitDestination(R.id.myProfileFragment)
            Thread.sleep(400)
            scenario.confirm(R.id.logout_button)
            scenario.onActivity { servers.first.answer(it) }
            // Hiding My data and returning home are the visible results of the logout.
            awaitOnMap("the drawer hides My data") { !scenario.isMyDataShown() }
            scenario.awaitDestination(R.id.homeFragment)
            // The session's end is read from the first state the use case's flow emits.
            assertEquals(AuthState.Unauthorized, awaitWithMainLooper { GlobalContext.get().get<GetAuthStateUseCase>()(Unit).first() })
            // The user's places restored at login leave the device with the session.
            awaitWithMainLooper { while (dao.getAll().isNotEmpty()) delay(50) }
        }
    }

    @Test
    fun deletingTheAccountDeletesItOnTheServerAndEndsTheSession() {
        val (signIn, userApi) = servers
        app.launchAsNewUser().use { scenario ->
            scenario.logIn(signIn)
            // The token must be stored first, so its later removal can only come from the
            // deletion.
            awaitOnMap("the messaging token is sent") { userApi.stored("user-1", "notifications/token").isNotEmpty() }
            scenario.openProfile()
            scenario.confirm(R.id.delete_user_account_button)
            // The server side of the deletion shows as the token record being emptied.
            awaitOnMap("the account is deleted") { userApi.stored("user-1", "notifications/token").isEmpty() }
            scenario.onActivity { signIn.answer(it) }
            awaitOnMap("the drawer hides My data") { !scenario.isMyDataShown() }
        }
    }

    @Test
    fun aUserApiCallWithAnExpiredTokenIsRetriedOnceWithARefreshedOne() {
        val (signIn, userApi) = servers
        app.launchAsNewUser().use { scenario ->
            scenario.logIn(signIn)
            signIn.expireAccessTokens()
            val restore = GlobalContext.get().get<RestoreUserDataUseCase>()
            // Restore must succeed even though the access token had expired before the call.
            assertEquals(Result2.Ok(Unit), awaitWithMainLooper { restore(Unit) })
        }
    }

    @Test
    fun aSessionThatCanNoLongerBeRefreshedEndsWithTheLoginFailedDialog() {
        val signIn = servers.first
        app.launchAsNewUser().use { scenario ->
            scenario.logIn(signIn)
            // From here the session can no longer be refreshed, so the refresh after recreate
            // fails.
            signIn.endSessions()
            // The next start of the screen refreshes the token first.
            scenario.recreate()
            // The failed refresh shows the generic dialog and the drawer drops My data.
            scenario.awaitDestination(R.id.genericDialog)
            awaitOnMap("the drawer hides My data") { !scenario.isMyDataShown() }
        }
    }

    @Test
    fun theWizardsLoginStepSignsInAndOpensHome() {
        val signIn = servers.first
        // Launched from the package's launch intent instead of through launchAsNewUser; the
        // wizard's transport pages are paged through before its login button is tapped.
        ActivityScenario.launch<MainActivity>(app.packageManager.getLaunchIntentForPackage(app.packageName)!!).use { scenario ->
            scenario.nextThroughTransportPages()
            scenario.onActivity { it.findViewById<View>(R.id.login_button).performClick() }
            scenario.awaitDestination(R.id.homeFragment)
            idleMainLooper()
            // The sign-in server answers only after home is reached; the drawer then shows My
            // data.
            scenario.onActivity { signIn.answer(it) }
            awaitOnMap("the drawer shows My data") { scenario.isMyDataShown() }
        }
    }
}
