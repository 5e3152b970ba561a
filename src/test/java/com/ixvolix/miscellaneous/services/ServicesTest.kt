/*
 * Checks the drawer's Services page: the catalogue's service groups sorted by name, a group
 * expanding to show its operators, an operator card starting a browser intent, and a second tap
 * collapsing the group. shown() flattens the screen into group names, followed by
 * two-space-indented operator names for open groups, so one list assertion covers both levels. The
 * TransitServer starts inside the test and is stopped after it.
 */
package com.ixvolix.miscellaneous.services

import android.app.Application
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.ixvolix.belvotra.MainActivity
import com.ixvolix.belvotra.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.transit.TransitServer
import testing.awaitDestination
import testing.awaitOnMap
import testing.idleMainLooper
import testing.launchAsNewUser
import testing.startOnline
import testing.stopOnline
import testing.withActivity

/** Services and operators (the drawer's item): the loaded catalogue's services grouped with their operators. */
@RunWith(RobolectricTestRunner::class)
class ServicesTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val transit = TransitServer()

    @After
    fun stop() = stopOnline(transit)

    private fun ActivityScenario<MainActivity>.openServices() {
        onActivity { it.binding.navigationView.menu.performIdentifierAction(R.id.servicesFragment, 0) }
        awaitDestination(R.id.servicesFragment)
        idleMainLooper()
    }

    /** Each group's name, with its operators' names where the group is open. */
    private fun ActivityScenario<MainActivity>.shown(): List<String> = withActivity {
        // withActivity returns the block's value, computed on the activity.
        val list = findViewById<RecyclerView>(R.id.recycler_view_services)
        (0 until list.childCount).map { list.getChildAt(it) }.sortedBy { it.top }.flatMap { row: View ->
            val operators = row.findViewById<RecyclerView>(R.id.recycler_view_operators)
            listOf(row.findViewById<TextView>(R.id.group_name).text.toString()) +
                if (operators.visibility != View.VISIBLE) emptyList()
                else (0 until operators.childCount).map { "  " + operators.getChildAt(it).findViewById<TextView>(R.id.operator_name).text }
        }
    }

    private fun ActivityScenario<MainActivity>.tapGroup(name: String) {
        onActivity { activity ->
            val list = activity.findViewById<RecyclerView>(R.id.recycler_view_services)
            (0 until list.childCount).map { list.getChildAt(it) }
                .first { it.findViewById<TextView>(R.id.group_name).text == name }.performClick()
        }
        idleMainLooper()
    }

    @Test
    fun theCataloguesServicesAreGroupedWithTheirOperatorsAndAnOperatorOpensItsLink() {
        // Starts the catalogue server before launch so the page has services to list.
        app.startOnline(transit)
        app.launchAsNewUser().use { scenario ->
            scenario.openServices()
            // Services load asynchronously, so the page is polled until any row shows.
            awaitOnMap("the services are listed") { scenario.shown().isNotEmpty() }
            // The groups of the data set's categories, sorted by their names in the app's language.
            assertEquals(listOf("Bikes", "Bus", "Car", "Metro"), scenario.shown())

            scenario.tapGroup("Bus")
            awaitOnMap("the bus group opens") { scenario.shown().contains("  City bus") }
            assertEquals(listOf("Bikes", "Bus", "  City bus", "Car", "Metro"), scenario.shown())

            scenario.onActivity { activity ->
                val operators = activity.findViewById<RecyclerView>(R.id.recycler_view_services).let { list ->
                    (0 until list.childCount).map { list.getChildAt(it) }
                        .first { it.findViewById<TextView>(R.id.group_name).text == "Bus" }
                        .findViewById<RecyclerView>(R.id.recycler_view_operators)
                }
                // Taps the first operator card of the open Bus group, whose link is checked below.
                operators.getChildAt(0).findViewById<View>(R.id.operator_card).performClick()
            }
            idleMainLooper()
            assertEquals(Uri.parse("https://bus.transit.example"), shadowOf(app).nextStartedActivity?.data)

            // A second tap on the same group collapses it, so its operators leave the list.
            scenario.tapGroup("Bus")
            awaitOnMap("the bus group closes") { !scenario.shown().contains("  City bus") }
        }
    }
}
