package com.ixvolix.session

import android.app.Application
import android.view.View
import androidx.test.core.app.ActivityScenario
import com.ixvolix.belvotra.MainActivity
import androidx.test.core.app.ApplicationProvider
import com.ixvolix.belvotra.R
import app.places.PlaceDao
import kotlinx.coroutines.delay
import kotlinx.serialization.json.Json
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import stubs.transit.TransitServer
import testing.awaitDestination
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
class LoginTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val transit = TransitServer()
    private val servers by lazy { startAccountServers() }

    @After
    fun stop() {
        servers.first.shutdown()
        servers.second.shutdown()
        stopOnline(transit)
    }

    @Test
    fun loginFromTheDrawerStoresTheSessionAndRestoresTheUsersPlaces() {
        app.startOnline(transit)
        val (signIn, userApi) = servers
        userApi.store("user-1", "places", listOf(Json.parseToJsonElement(
            """{"address":"Carrer Gran 1","id":"place-9","location":{"latitude":41.39,"longitude":2.16},"name":"Gym","order":0}""")))
        app.launchAsNewUser().use { scenario ->
            scenario.logIn(signIn)
            scenario.onActivity { assertNull(it.binding.navigationView.getHeaderView(0)?.findViewById(R.id.navigation_view_header_button)) }
            val dao = GlobalContext.get().get<PlaceDao>()
            val places = awaitWithMainLooper { while (dao.getAll().isEmpty()) delay(50); dao.getAll() }
            assertEquals(listOf("Gym"), places.map { it.name })
        }
    }

    @Test
    fun theWizardsLoginStepSignsInAndOpensHome() {
        app.startOnline(transit)
        val signIn = servers.first
        ActivityScenario.launch<MainActivity>(app.packageManager.getLaunchIntentForPackage(app.packageName)!!).use { scenario ->
            scenario.awaitDestination(R.id.wizardLoginFragment)
            scenario.onActivity { it.findViewById<View>(R.id.login_button).performClick() }
            scenario.awaitDestination(R.id.homeFragment)
            idleMainLooper()
            scenario.onActivity { signIn.answer(it) }
            awaitOnMap("the drawer shows My data") { scenario.isMyDataShown() }
        }
    }
}
