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
import org.robolectric.shadows.ShadowChoreographer
import java.time.Duration
import stubs.transit.TransitServer
import testing.awaitDestination
import testing.awaitOnMap
import testing.clickInSheet
import testing.idleMainLooper
import testing.launchAsNewUser
import testing.openLine
import testing.sheetTexts
import testing.startOnline
import testing.stopOnline

/** A stop of the line detail's route: a tap selects it, a tap on the selected one opens its screen. (A class opens the line's Compose sheet once: see the README's notes.) */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LineStopTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()

    private val server = TransitServer()

    @Before
    fun start() = app.startOnline(server)

    @After
    fun stop() {
        stopOnline(server)
        ShadowChoreographer.setPaused(false)
    }

    @Test
    fun aStopOfTheLineIsSelectedByATapAndASecondTapOpensIt() {
        app.launchAsNewUser().use { scenario ->
            // The stop's sheet pulses its real-time icon without end: frames run only as the clock moves, so idling ends.
            ShadowChoreographer.setPaused(true)
            ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
            scenario.openLine("M1_metro")
            awaitOnMap("the line's stops") { "Universitat" in scenario.sheetTexts() }
            scenario.clickInSheet("Universitat")
            idleMainLooper()
            scenario.clickInSheet("Universitat")
            scenario.awaitDestination(R.id.publicServiceDetailFragment)
            awaitOnMap("Universitat's screen") { "Universitat" in scenario.sheetTexts() }
        }
    }
}
