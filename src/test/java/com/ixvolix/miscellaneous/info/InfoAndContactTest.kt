/*
 * Reaches the Info page through the drawer and checks its rows, the intents that its rate and
 * share rows start, and its Contact screen. The contact links come from remote config values that
 * the test writes into ShadowRemoteConfigBackend before launch. Every started intent is read with
 * nextStarted right after the tap that caused it. Teardown stops Koin and clears Firebase so the
 * next launch starts fresh.
 */
package com.ixvolix.miscellaneous.info

import android.app.Application
import android.content.Intent
import android.net.Uri
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.FirebaseApp
import com.ixvolix.belvotra.MainActivity
import com.ixvolix.belvotra.R
import kotlinx.coroutines.flow.first
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import remoteconfig.RemoteConfigUseCase
import stubs.host.ShadowRemoteConfigBackend
import testing.asNewUser
import testing.awaitDestination
import testing.awaitWithMainLooper
import testing.idleMainLooper
import testing.launchAsNewUser
import testing.tapView
import testing.viewTexts

/** Info (the drawer's item) and its contact screen, reached from the app's start as a user reaches them. */
@RunWith(RobolectricTestRunner::class)
class InfoAndContactTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Before
    fun newUser() = app.asNewUser()

    @After
    fun stop() {
        stopKoin()
        FirebaseApp.clearInstancesForTest()
    }

    /**
     * Used by both tests: taps the drawer's Info item, waits for its destination and drains the
     * looper so the page's texts are laid out.
     */
    private fun ActivityScenario<MainActivity>.openInfo() {
        onActivity { it.binding.navigationView.menu.performIdentifierAction(R.id.ambInfoFragment, 0) }
        awaitDestination(R.id.ambInfoFragment)
        idleMainLooper()
    }

    /**
     * Each call removes one intent from Robolectric's queue of started activities, so it must
     * follow the tap it checks; it returns null if nothing was started.
     */
    private fun nextStarted(): Intent? = shadowOf(app).nextStartedActivity

    @Test
    fun infoRatesAndSharesTheAppAndOpensContact() {
        app.launchAsNewUser().use { scenario ->
            scenario.openInfo()
            // viewTexts returns the texts under the nav host in the order listed, so a reordered
            // layout fails this assertion.
            assertEquals(listOf("Transit", "Contact", "Rate the app", "Share the app"), scenario.viewTexts(R.id.nav_host))

            scenario.tapView(R.id.rate_us)
            // Rating opens the store page whose id is the app's package, read from the intent's
            // data URI.
            assertEquals(Uri.parse("http://play.google.com/store/apps/details?id=com.ixvolix.belvotra"), nextStarted()?.data)

            scenario.tapView(R.id.share_the_app)
            // Sharing sends that same store link as plain EXTRA_TEXT; the !! fails the test if no
            // intent was started.
            val share = nextStarted()!!
            assertEquals(Intent.ACTION_SEND, share.action)
            assertEquals("http://play.google.com/store/apps/details?id=com.ixvolix.belvotra", share.getStringExtra(Intent.EXTRA_TEXT))

            scenario.tapView(R.id.contact_amb)
            scenario.awaitDestination(R.id.contactFragment)
        }
    }

    @Test
    fun contactChannelsOpenTheirPages() {
        // The template entries are written before launch, so the app's remote config fetch returns
        // these three social links.
        ShadowRemoteConfigBackend.template["twitter_url"] = "https://social.example/twitter"
        ShadowRemoteConfigBackend.template["facebook_url"] = "https://social.example/facebook"
        ShadowRemoteConfigBackend.template["instagram_url"] = "https://social.example/instagram"
        app.launchAsNewUser().use { scenario ->
            scenario.openInfo()
            scenario.tapView(R.id.contact_amb)
            scenario.awaitDestination(R.id.contactFragment)
            idleMainLooper()
            assertEquals(
                listOf("Contact", "@ExampleOrg", "ExampleOrg", "exampleorg", "Ask for an appointment", "Official complaint form"),
                scenario.viewTexts(R.id.nav_host),
            )
            // The links published in remote config, once fetched.
            awaitWithMainLooper { GlobalContext.get().get<RemoteConfigUseCase>()(Unit).first { it.twitterUrl == "https://social.example/twitter" } }
            // The links are fetched after the page is drawn, so the looper is drained again before
            // the rows are tapped.
            idleMainLooper()
            scenario.tapView(R.id.twitter_link)
            assertEquals(Uri.parse("https://social.example/twitter"), nextStarted()?.data)
            scenario.tapView(R.id.facebook_link)
            assertEquals(Uri.parse("https://social.example/facebook"), nextStarted()?.data)
            scenario.tapView(R.id.instagram_link)
            assertEquals(Uri.parse("https://social.example/instagram"), nextStarted()?.data)

            // The remote config template's contact links (stubs/remote-config/template.json).
            scenario.tapView(R.id.appointment_link)
            assertEquals(Uri.parse("https://council.example/appointment"), nextStarted()?.data)
            scenario.tapView(R.id.form_link)
            assertEquals(Uri.parse("https://forms.example/official"), nextStarted()?.data)

            // Back on Contact returns to Info, the destination it came from.
            scenario.tapView(R.id.back_button)
            scenario.awaitDestination(R.id.ambInfoFragment)
        }
    }
}
