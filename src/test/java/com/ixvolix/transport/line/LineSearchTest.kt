package com.ixvolix.transport.line

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.ixvolix.belvotra.R
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import stubs.transit.TransitServer
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import testing.awaitDestination
import testing.awaitLinesStored
import testing.awaitOnMap
import testing.launchAsNewUser
import testing.sheetTexts
import testing.startOnline
import testing.stopOnline
import testing.viewTexts

/** The line detail screen, opened from a line found in the home map's search. (A class opens the line's Compose sheet once: see the README's notes.) */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LineSearchTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()

    private val server = TransitServer()

    @Before
    fun start() = app.startOnline(server)

    @After
    fun stop() = stopOnline(server)

    @Test
    fun aLineFoundInTheSearchOpensItsDetail() {
        app.launchAsNewUser().use { scenario ->
            scenario.awaitLinesStored()
            // A tap opens the search sheet; the field's text is its query once the sheet shows.
            scenario.onActivity { it.findViewById<EditText>(R.id.search_edit_text).requestFocus() }
            awaitOnMap("the search sheet") { var shown = false; scenario.onActivity { shown = it.findViewById<View>(R.id.layout_search_default)?.isShown == true }; shown }
            scenario.onActivity { it.findViewById<EditText>(R.id.search_edit_text).setText("Sagrada") }
            // A line's row shows its name beside its badge.
            val m3 = "Sagrada Nord - Pla\u00e7a Central"
            awaitOnMap("M3 found") { m3 in scenario.viewTexts(R.id.search_recycler) }
            scenario.onActivity { activity ->
                val list = activity.findViewById<RecyclerView>(R.id.search_recycler)
                (0 until list.childCount).map { list.getChildAt(it) }.first { row ->
                    row is ViewGroup && (0 until row.childCount).any { (row.getChildAt(it) as? TextView)?.text?.toString() == m3 }
                }.performClick()
            }
            scenario.awaitDestination(R.id.lineDetailFragment)
            awaitOnMap("M3's name and stops") { scenario.sheetTexts().containsAll(listOf(m3, "Sagrada Nord", "Pla\u00e7a Central")) }
        }
    }
}
