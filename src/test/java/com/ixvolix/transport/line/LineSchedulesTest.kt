/*
 * Opens M1's line detail, switches to its schedules tab and waits until the data set's service-day
 * names show together with the schedule description. The test runs against a local TransitServer
 * started and stopped around it.
 */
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
import testing.awaitOnMap
import testing.clickInSheet
import testing.launchAsNewUser
import testing.openLine
import testing.sheetTexts
import testing.startOnline
import testing.stopOnline

/** The line detail's schedules tab: the line's services by day, from the data set's route services. (A class opens the line's Compose sheet once: see the README's notes.) */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LineSchedulesTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()

    private val server = TransitServer()

    @Before
    fun start() = app.startOnline(server)

    @After
    fun stop() = stopOnline(server)

    @Test
    fun theSchedulesTabListsTheLinesServiceDays() {
        app.launchAsNewUser().use { scenario ->
            scenario.openLine("M1_metro")
            // The tab label is matched in capitals, so the resource string is upper-cased first.
            val tab = app.getString(R.string.transport_line_detail_tab_schedules).uppercase()
            awaitOnMap("the line's tabs") { tab in scenario.sheetTexts() }
            // The tab is found by its text, so it can only be clicked once the tabs show.
            scenario.clickInSheet(tab)
            awaitOnMap("the schedules") {
                // Every listed name and the description must show at once; a partial list keeps
                // the wait going.
                scenario.sheetTexts().containsAll(listOf("Feiners", "De dilluns a divendres", "Dissabtes", "Dissabte",
                    "Diumenges i festius", "Diumenge i festius", app.getString(R.string.transport_line_detail_schedule_description)))
            }
        }
    }
}
