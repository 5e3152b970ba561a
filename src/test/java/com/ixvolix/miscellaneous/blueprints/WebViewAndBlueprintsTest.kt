/*
 * Checks two destinations by driving the app under Robolectric: a web view reached by posting an
 * OpenWebView direction to the NavigationEvents singleton from Koin, and the Blueprints page
 * reached through the drawer menu. Each test starts as a new user, waits for its destination,
 * drains the main looper so the fragment's views exist, and then inspects them inside onActivity.
 * After each test, Koin is stopped and the Firebase instances are cleared, so the next test's
 * launch can start both again.
 */
package com.ixvolix.miscellaneous.blueprints

import android.app.Application
import android.webkit.WebView
import androidx.test.core.app.ApplicationProvider
import app.home.map.MapNavDirections
import com.google.firebase.FirebaseApp
import com.ixvolix.belvotra.R
import com.ixvolix.miscellaneous.blueprints.ui.BlueprintsFragment
import navigation.events.NavigationEvents
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.asNewUser
import testing.awaitDestination
import testing.idleMainLooper
import testing.launchAsNewUser

/** The web view screen (openWebView) and the drawer's Blueprints placeholder. */
@RunWith(RobolectricTestRunner::class)
class WebViewAndBlueprintsTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Before
    fun newUser() = app.asNewUser()

    @After
    fun stop() {
        // Koin refuses to start while a global context is still running, so each test must stop
        // the one its launch started.
        stopKoin()
        FirebaseApp.clearInstancesForTest()
    }

    @Test
    fun openWebViewShowsThePageOfItsUrl() {
        app.launchAsNewUser().use { scenario ->
            GlobalContext.get().get<NavigationEvents>().navigate(MapNavDirections.OpenWebView("https://taxi-portal.example/conditions"))
            scenario.awaitDestination(R.id.webViewFragment)
            // Draining the looper lets the fragment call loadUrl before the shadow is read.
            idleMainLooper()
            scenario.onActivity { activity ->
                val page = activity.findViewById<WebView>(R.id.webview)
                // The shadow records the URL that was last passed to loadUrl; no page is fetched.
                assertEquals("https://taxi-portal.example/conditions", shadowOf(page).lastLoadedUrl)
                assertTrue(page.settings.javaScriptEnabled)
            }
        }
    }

    @Test
    fun blueprintsOpenFromTheDrawerWithTheirPlaceholder() {
        app.launchAsNewUser().use { scenario ->
            scenario.onActivity { it.binding.navigationView.menu.performIdentifierAction(R.id.blueprintsFragment, 0) }
            scenario.awaitDestination(R.id.blueprintsFragment)
            idleMainLooper()
            scenario.onActivity { activity ->
                val page = activity.supportFragmentManager.findFragmentById(R.id.nav_host)!!.childFragmentManager.primaryNavigationFragment!!
                assertEquals(0, (page as BlueprintsFragment).screenSpec.counter.value)
            }
        }
    }
}
