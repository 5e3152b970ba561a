package testing

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ActivityScenario
import app.home.map.MapNavDirections
import com.ixvolix.belvotra.MainActivity
import com.ixvolix.belvotra.R
import com.ixvolix.database.AppDatabase
import navigation.events.NavigationEvents
import org.koin.core.context.GlobalContext

/**
 * Opens line [lineId]'s detail, once the data load has stored the lines, with the directions the app's screens build
 * for it (TransportInputs.showLineDetail's: no stop selected).
 */
fun ActivityScenario<MainActivity>.openLine(lineId: String) {
    awaitLinesStored()
    GlobalContext.get().get<NavigationEvents>().navigate(MapNavDirections.NavToLineDetail(lineId, null, null))
    awaitDestination(R.id.lineDetailFragment)
}

/** Waits until the data load has stored the lines. */
fun ActivityScenario<MainActivity>.awaitLinesStored() = awaitOnMap("the lines are stored") {
    var count = 0
    onActivity { activity ->
        count = AppDatabase.getInstance(activity).openHelper.readableDatabase
            .query("SELECT COUNT(*) FROM lines").use { it.moveToFirst(); it.getInt(0) }
    }
    count > 0
}

/** The visible texts of the views under [root] (a view screen or list). */
fun ActivityScenario<MainActivity>.viewTexts(root: Int): List<String> {
    val out = mutableListOf<String>()
    fun walk(view: View) {
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotEmpty()) out += view.text.toString()
        if (view is ViewGroup) (0 until view.childCount).forEach { walk(view.getChildAt(it)) }
    }
    onActivity { it.findViewById<View?>(root)?.let(::walk) }
    return out
}
