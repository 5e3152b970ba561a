/*
 * Checks the lines list: its tabs by transport type, the rows of the bus and metro pages, the
 * search box filtering by line code, and a row opening the line's detail sheet. Lists are read
 * from the ViewPager2's inner RecyclerView. The page is bound only after the pager shows it, so
 * pageList selects the page first and returns null while that page is unbound. lineTitles turns
 * that null into an empty list, which lets awaitOnMap poll until the rows arrive. A TransitServer
 * per test serves the catalogue and is started before and stopped after each test.
 */
package com.ixvolix.miscellaneous.lines

import android.app.Application
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager2.widget.ViewPager2
import app.transport.TransportInputs
import com.google.android.material.tabs.TabLayout
import com.ixvolix.belvotra.MainActivity
import com.ixvolix.belvotra.R
import navigation.events.NavigationEvents
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import stubs.transit.TransitServer
import testing.awaitDestination
import testing.awaitOnMap
import testing.idleMainLooper
import testing.launchAsNewUser
import testing.sheetTexts
import testing.startOnline
import testing.stopOnline

/**
 * The lines list (LinesFragment), reached as TransportInputs.navToLinesFragment and the drawer's Lines item lead to it.
 * The line detail it opens draws its Compose sheet (native graphics; a class opens it once: see the README's notes).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LinesTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()

    /**
     * JUnit makes a new instance for each test method, so each test gets its own server.
     */
    private val server = TransitServer()

    @Before
    fun start() = app.startOnline(server)

    @After
    fun stop() = stopOnline(server)

    /** The list of the page at [page], brought to the screen. */
    private fun ActivityScenario<MainActivity>.pageList(page: Int): RecyclerView? {
        // Filled inside onActivity, which runs the block on the main thread before returning.
        var list: RecyclerView? = null
        onActivity { activity ->
            val pager = activity.findViewById<ViewPager2>(R.id.pager)
            // Jumping without smooth scroll binds the target page at once, with no animation to
            // wait for.
            if (pager.currentItem != page) pager.setCurrentItem(page, false)
            // ViewPager2's first child is its internal RecyclerView; the page's view holder is
            // null until that position is bound, and the list is then null too.
            list = (pager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(page)?.itemView?.findViewById(R.id.recycler_view)
        }
        return list
    }

    /** The titles of the page's line rows, as shown. */
    private fun ActivityScenario<MainActivity>.lineTitles(page: Int): List<String> {
        // Pending layout and data are applied before the rows are read.
        idleMainLooper()
        val list = pageList(page) ?: return emptyList()
        val titles = mutableListOf<String>()
        onActivity {
            (0 until list.childCount).mapNotNullTo(titles) { i -> list.getChildAt(i).findViewById<android.widget.TextView?>(R.id.title)?.text?.toString() }
        }
        return titles
    }

    @Test
    fun theLinesShowByTransportTypeTheSearchFiltersThemAndALineOpensItsDetail() {
        app.launchAsNewUser().use { scenario ->
            GlobalContext.get().get<NavigationEvents>().navigate(GlobalContext.get().get<TransportInputs>().navToLinesFragment())
            scenario.awaitDestination(R.id.menu_lines)
            scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
            scenario.awaitDestination(R.id.homeFragment)
            scenario.onActivity { it.binding.navigationView.menu.performIdentifierAction(R.id.menu_lines, 0) }
            scenario.awaitDestination(R.id.menu_lines)
            var tabs = emptyList<String>()
            scenario.onActivity { activity ->
                val layout = activity.findViewById<TabLayout>(R.id.tab_layout)
                tabs = (0 until layout.tabCount).map { layout.getTabAt(it)!!.text.toString() }
            }
            // Tab order sets the page indexes used below: 1 is Bus and 2 is Metro.
            assertEquals(listOf("Favourites", "Bus", "Metro", "Train", "Others"), tabs)
            // Each row is titled with the line's name (its code is on its badge); the search takes the code too.
            val (m1, m3) = "Hospital Cl\u00ednic - Port Vell" to "Sagrada Nord - Pla\u00e7a Central"
            awaitOnMap("the bus lines") { "Gran Via - Passeig de la Costa" in scenario.lineTitles(1) }
            awaitOnMap("the metro lines") { scenario.lineTitles(2).containsAll(listOf(m1, m3)) }
            // Typing a line code such as M3 must keep the line titled m3 and drop m1, even though
            // rows are titled by name.
            scenario.onActivity { it.findViewById<EditText>(R.id.search_edit_text).setText("M3") }
            awaitOnMap("the metro lines matching M3") { scenario.lineTitles(2).let { m3 in it && m1 !in it } }
            // pageListRow uses the pager's current item, which the last lineTitles(2) call set to
            // the metro page.
            scenario.onActivity { pageListRow(it, m3) }
            scenario.awaitDestination(R.id.lineDetailFragment)
            awaitOnMap("M3's detail") { scenario.sheetTexts().containsAll(listOf(m3, "Sagrada Nord")) }
        }
    }

    /** Taps the row titled [title] of the page shown. */
    private fun pageListRow(activity: MainActivity, title: String) {
        val pager = activity.findViewById<ViewPager2>(R.id.pager)
        val list = (pager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(pager.currentItem)!!.itemView
            .findViewById<RecyclerView>(R.id.recycler_view)
        (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<android.widget.TextView?>(R.id.title)?.text?.toString() == title }.performClick()
    }
}
