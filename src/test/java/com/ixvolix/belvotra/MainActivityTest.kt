/*
 * Launches MainActivity under Robolectric for a new user and drives it through drawer taps,
 * navigation, dialog and intent events sent through Koin's singletons, a launch-intent extra and
 * analytics events. Links that leave the app are read back as the activities the shadow
 * application recorded as started, one per read. Remote config values go on the shadowed backend
 * before launch, and Koin and Firebase are cleared after each test so the next launch sets both up
 * again.
 */
package com.ixvolix.belvotra

import android.app.Application
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.navigation.Navigation.findNavController
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.channel.ChannelSource
import app.home.map.MapNavDirections
import com.google.android.gms.measurement.AppMeasurement
import com.google.firebase.FirebaseApp
import com.ixvolix.commons.intents.IntentData
import com.ixvolix.commons.navigation.dialogs.DialogData
import java.util.concurrent.LinkedBlockingQueue
import navigation.events.NavigationEvent
import navigation.events.NavigationEvents
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import kotlinx.coroutines.flow.first
import stubs.host.ShadowRemoteConfigBackend
import testing.asNewUser
import testing.awaitWithMainLooper
import testing.idleMainLooper
import testing.launchAsNewUser

/** The app as Android starts it: from the manifest's launcher intent, with Koin from BaseApplication. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * A getter, so each use reads the Koin context of the application now running, not one left
     * from an earlier test.
     */
    private val koin get() = GlobalContext.get()

    @Before
    fun newUser() = app.asNewUser()

    @After
    fun stop() {
        stopKoin()
        // Drops the FirebaseApp instances so the next test's application can initialize Firebase
        // again.
        FirebaseApp.clearInstancesForTest()
    }

    private fun idle() = idleMainLooper()

    private fun launch() = app.launchAsNewUser()

    private fun ActivityScenario<MainActivity>.clickDrawerItem(id: Int) {
        // performIdentifierAction runs the item's handler as a tap would, without opening the
        // drawer; the idle after it lets the resulting navigation or activity start happen before
        // the caller checks.
        onActivity { it.binding.navigationView.menu.performIdentifierAction(id, 0) }
        idle()
    }

    /**
     * nextStartedActivity removes the activity it returns from the shadow's queue, so successive
     * calls see successive starts; null when none is left.
     */
    private fun nextStartedUrl(): Uri? = shadowOf(app).nextStartedActivity?.data

    @Test
    fun startsFromTheManifestThroughTheWizardToHomeWithTheDrawerTheLoginHeaderAndTheVersion() {
        launch().use { scenario ->
            scenario.onActivity { activity ->
                val drawer = activity.binding.navigationView
                // A new user gets the header's login button and My interests but not My data, and
                // the footer shows the app's version name.
                assertNotNull(drawer.getHeaderView(0).findViewById<View>(R.id.navigation_view_header_button))
                assertTrue(drawer.menu.findItem(R.id.menu_my_interests).isVisible)
                assertFalse(drawer.menu.findItem(R.id.menu_my_data).isVisible)
                assertTrue(activity.binding.navigationLayoutFooter.versionText.text.contains("5.2.14"))
            }
        }
    }

    @Test
    fun drawerLinksOpenTheirPagesWithTheLanguageCode() {
        // Published before the screen reads it; the device language here is English (code 3).
        ShadowRemoteConfigBackend.template["service_plans_urls"] = """{"servicePlansUlr":"https://plans.example/maps?idioma=2&x=1"}"""
        ShadowRemoteConfigBackend.template["bike_viewer_url"] = "https://bikes.example/viewer"
        launch().use { scenario ->
            val fares = scenario.withActivity { sharedViewModel.tickets.value.faresUrl }
            scenario.clickDrawerItem(R.id.menu_prices)
            assertEquals(Uri.parse(fares), nextStartedUrl())

            // The menu waits for the fetched value, as a user opening it a moment later would.
            val plans = scenario.withActivity { sharedViewModel.plansUrl }
            awaitWithMainLooper { plans.first { it.startsWith("https://plans.example/") } }
            scenario.clickDrawerItem(R.id.menu_service_plans)
            // The language parameter takes the device's code and the template's other parameters
            // are dropped: idioma=2&x=1 becomes idioma=3.
            assertEquals(Uri.parse("https://plans.example/maps?idioma=3"), nextStartedUrl())

            // obsaLorConfig is awaited until it carries the published address, which then opens
            // unchanged.
            val bikeViewer = scenario.withActivity { sharedViewModel.obsaLorConfig }
            awaitWithMainLooper { bikeViewer.first { it.obsaLorUrl == "https://bikes.example/viewer" } }
            scenario.clickDrawerItem(R.id.menu_bike_viewer)
            assertEquals(Uri.parse("https://bikes.example/viewer"), nextStartedUrl())
        }
    }

    @Test
    fun navigationDialogAndIntentEventsReachTheScreen() {
        launch().use { scenario ->
            koin.get<NavigationEvents>().navigate(MapNavDirections.OpenWebView("https://info.example/"))
            // Idling lets any main-looper work the event queued run before the destination or the
            // started activity is read.
            idle()
            scenario.onActivity { assertEquals(R.id.webViewFragment, findNavController(it, R.id.nav_host).currentDestination?.id) }

            koin.get<NavigationEvents>().showDialog(DialogData.Informative(R.string.app_name, null))
            idle()
            scenario.onActivity { assertEquals(R.id.genericDialog, findNavController(it, R.id.nav_host).currentDestination?.id) }

            // An intent saved to ChannelSource is acted on by the running screen: a WebLink starts
            // a view of its address.
            koin.get<ChannelSource>().save(IntentData.WebLink("https://open.example/page"))
            idle()
            assertEquals(Uri.parse("https://open.example/page"), nextStartedUrl())
        }
    }

    @Test
    fun aLinkInTheLaunchIntentOpensOnceAndNotAgainWhenTheActivityIsRecreated() {
        val link = Uri.parse("https://open.example/launch")
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!.putExtra("external_link", link.toString())
        // Drains the whole started-activity queue and counts the starts showing the link, so
        // starts left from the first count cannot reach the second.
        fun linksOpened() = generateSequence { shadowOf(app).nextStartedActivity }.count { it.data == link }
        ActivityScenario.launch<MainActivity>(intent).use { scenario ->
            idle()
            assertEquals(1, linksOpened())
            // recreate keeps the same launch intent with its extra; a count of zero afterwards
            // shows the link is not opened a second time.
            scenario.recreate()
            idle()
            assertEquals(0, linksOpened())
        }
    }

    @Test
    fun screenViewsAndDrawerEventsReachAnalytics() {
        // A blocking queue, since measurement may call the listener off the test thread.
        val logged = LinkedBlockingQueue<Pair<String, Bundle>>()
        AppMeasurement.getInstance(app).registerOnMeasurementEventListener { _, name, params, _ -> logged.add(name to params) }
        // Polls the logged events every 50 ms until one matches.
        fun awaitLogged(what: (Pair<String, Bundle>) -> Boolean) = awaitWithMainLooper {
            while (logged.none(what)) kotlinx.coroutines.delay(50)
        }
        launch().use { scenario ->
            scenario.clickDrawerItem(R.id.menu_prices)
            awaitLogged { it.first == "menu_rates_click" }

            // Measurement has started and sees the app come back to the foreground; screen views count from there.
            scenario.moveToState(Lifecycle.State.CREATED).moveToState(Lifecycle.State.RESUMED)
            koin.get<NavigationEvents>().navigate(MapNavDirections.OpenWebView("https://info.example/"))
            idle()
            // Measurement records a screen view as "_vs" with the screen's name under "_sn".
            awaitLogged { it.first == "_vs" && it.second.getString("_sn") == "web_view" }
        }
    }

    private fun <T> ActivityScenario<MainActivity>.withActivity(block: MainActivity.() -> T): T {
        var result: T? = null
        // onActivity runs the block on the main thread before it returns, so result is set when
        // read; the unchecked cast lets a nullable T pass a null result through.
        onActivity { result = it.block() }
        @Suppress("UNCHECKED_CAST")
        return result as T
    }
}
