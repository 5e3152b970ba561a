/*
 * Checks that M1's line detail shows its alerts notice and that tapping it opens the alert detail
 * with M1's alert. The test runs against a local TransitServer that is started before it and
 * stopped after it.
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
import com.ixvolix.database.AppDatabase
import testing.awaitDestination
import testing.awaitOnMap
import testing.clickInSheet
import testing.launchAsNewUser
import testing.openLine
import testing.sheetTexts
import testing.startOnline
import testing.stopOnline
import testing.viewTexts

/** The line detail's alerts notice and the alert detail it opens (U9). (A class opens the line's Compose sheet once: see the README's notes.) */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LineAlertsTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()

    private val server = TransitServer()

    @Before
    fun start() = app.startOnline(server)

    @After
    fun stop() = stopOnline(server)

    /**
     * Counts stored stops with a direct query on the app database.
     */
    private fun storedStops() = AppDatabase.getInstance(app).openHelper.readableDatabase
        .query("SELECT COUNT(*) FROM stops").use { it.moveToFirst(); it.getInt(0) }

    @Test
    fun theLinesAlertsShowAndATapOpensTheirDetail() {
        app.launchAsNewUser().use { scenario ->
            val notice = app.getString(R.string.transport_line_detail_alerts)
            // The line is opened only after the load has stored stops.
            awaitOnMap("the stops are stored") { storedStops() > 0 }
            scenario.openLine("M1_metro")
            awaitOnMap("the alerts notice") { notice in scenario.sheetTexts() }
            scenario.clickInSheet(notice)
            // The alert's text is read only once navigation has reached the alert detail, and it
            // is read from nav_host.
            scenario.awaitDestination(R.id.alertDetailFragment)
            awaitOnMap("M1's alert") { "M1: works at Port Vell" in scenario.viewTexts(R.id.nav_host) }
        }
    }
}
