package testing

import android.app.Application
import android.os.Looper
import android.view.View
import androidx.datastore.preferences.core.edit
import androidx.navigation.Navigation.findNavController
import androidx.test.core.app.ActivityScenario
import com.ixvolix.belvotra.MainActivity
import com.ixvolix.belvotra.R
import com.ixvolix.commons.di.appPrefsDatastore
import java.time.Duration
import org.junit.Assert.assertEquals
import org.robolectric.Shadows.shadowOf

/** Forgets the saved preferences (their one DataStore outlives each test's application): the next start is a new user's. */
fun Application.asNewUser() {
    awaitWithMainLooper { appPrefsDatastore.edit { it.clear() } }
}

/** Lets the main looper run for a second of its time. */
fun idleMainLooper() = repeat(20) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)) }

fun ActivityScenario<MainActivity>.currentDestination(): Int? {
    var id: Int? = null
    onActivity { id = findNavController(it, R.id.nav_host).currentDestination?.id }
    return id
}

/** Waits, with the main looper running, until the nav host shows [id]. */
fun ActivityScenario<MainActivity>.awaitDestination(id: Int) {
    repeat(200) {
        if (currentDestination() == id) return
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        Thread.sleep(20)
    }
    assertEquals(id, currentDestination())
}

/** Starts the app from its launcher intent as a new user does: the wizard's transport choice shows first, and its close button (the default interests) leads home. */
fun Application.launchAsNewUser(): ActivityScenario<MainActivity> =
    ActivityScenario.launch<MainActivity>(packageManager.getLaunchIntentForPackage(packageName)!!).also { scenario ->
        scenario.awaitDestination(R.id.wizardSelectTransportFragment)
        scenario.onActivity { it.findViewById<View>(R.id.close_button).performClick() }
        scenario.awaitDestination(R.id.homeFragment)
        idleMainLooper()
    }

/** Goes through the wizard's two transport pages (public, then shared) with their next buttons, to its login page. */
fun ActivityScenario<MainActivity>.nextThroughTransportPages() {
    awaitDestination(R.id.wizardSelectTransportFragment)
    onActivity { it.findViewById<View>(R.id.next_button).performClick() }
    awaitPage("3/4")
    onActivity { it.findViewById<View>(R.id.next_button).performClick() }
    awaitDestination(R.id.wizardLoginFragment)
}

/** Waits, with the main looper running, until the wizard's page count reads [count] (the shared page is "3/4"). */
fun ActivityScenario<MainActivity>.awaitPage(count: String) {
    var shown: CharSequence? = null
    repeat(200) {
        onActivity { shown = it.findViewById<android.widget.TextView>(R.id.page_count)?.text }
        if (shown == count) return
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        Thread.sleep(20)
    }
    assertEquals(count, shown?.toString())
}
