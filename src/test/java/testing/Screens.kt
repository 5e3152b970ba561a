package testing

import android.view.View
import androidx.test.core.app.ActivityScenario
import com.ixvolix.belvotra.MainActivity

/** What [block] reads from the activity, on its thread. */
fun <T> ActivityScenario<MainActivity>.withActivity(block: MainActivity.() -> T): T {
    var result: T? = null
    onActivity { result = it.block() }
    @Suppress("UNCHECKED_CAST")
    return result as T
}

/** Taps the view [id] of the screen shown, as a user does, and lets the app answer. */
fun ActivityScenario<MainActivity>.tapView(id: Int) {
    onActivity { it.findViewById<View>(id).performClick() }
    idleMainLooper()
}
