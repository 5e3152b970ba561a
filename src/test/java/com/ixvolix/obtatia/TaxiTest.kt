package com.ixvolix.obtatia

import android.app.Application
import android.content.DialogInterface
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.test.core.app.ApplicationProvider
import com.ixvolix.belvotra.R
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import stubs.auth.SignInServer
import stubs.transit.TransitServer
import stubs.user.UserApiServer
import testing.awaitDestination
import testing.awaitOnMap
import testing.idleMainLooper
import testing.isMyDataShown
import testing.launchAsNewUser
import testing.startAccountServers
import testing.startOnline
import testing.stopOnline

/** The home screen's taxi button, as a user of the app's start reaches it. */
@RunWith(RobolectricTestRunner::class)
class TaxiTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val transit = TransitServer()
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
    fun loggedOutTheTaxiButtonAsksToLogInAndItsLogInButtonSignsIn() {
        app.launchAsNewUser().use { scenario ->
            var button: View? = null
            awaitOnMap("the taxi button shows") {
                scenario.onActivity { button = it.findViewById<View>(R.id.obtatia_button)?.takeIf { b -> b.isShown } }
                button != null
            }
            button!!.performClick()
            scenario.awaitDestination(R.id.genericDialog)
            idleMainLooper()
            (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            idleMainLooper()
            scenario.onActivity { servers.first.answer(it) }
            awaitOnMap("the drawer shows My data") { scenario.isMyDataShown() }
        }
    }
}
