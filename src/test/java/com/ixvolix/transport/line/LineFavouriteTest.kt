/*
 * Checks that the line detail's star saves M1 as a favourite and that a second tap removes it.
 * Both the stored favourites and the star's text must change before each step passes. The test
 * runs against a local TransitServer.
 */
package com.ixvolix.transport.line

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.ixvolix.belvotra.R
import com.ixvolix.commons.user.favorites.Favorite
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import stubs.transit.TransitServer
import testing.awaitOnMap
import testing.launchAsNewUser
import testing.openLine
import testing.savedFavorites
import testing.sheetTexts
import testing.startOnline
import testing.stopOnline
import testing.tapInSheet

/** The line detail's star (U10's favourites). (A class opens the line's Compose sheet once: see the README's notes.) */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LineFavouriteTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()

    private val server = TransitServer()

    @Before
    fun start() = app.startOnline(server)

    @After
    fun stop() = stopOnline(server)

    @Test
    fun theStarSavesTheLineAsAFavouriteAndATapOnTheSavedOneRemovesIt() {
        app.launchAsNewUser().use { scenario ->
            val add = app.getString(R.string.commons_add_to_favorites_button_action_description)
            // The star is told apart by its two descriptions: add while the line is not saved,
            // remove while it is.
            val remove = app.getString(R.string.commons_remove_from_favorites_button_action_description)
            // Matches on type and item id, so other saved favourites do not count.
            fun saved() = savedFavorites().any { it is Favorite.Line && it.itemId == "M1_metro" }
            scenario.openLine("M1_metro")
            awaitOnMap("the line's star") { add in scenario.sheetTexts() }
            scenario.tapInSheet(add)
            // The stored favourite and the star's description must change together; one alone does
            // not pass.
            awaitOnMap("M1 saved and its star on") { saved() && remove in scenario.sheetTexts() }
            scenario.tapInSheet(remove)
            // After the second tap, the favourite is gone and the star shows its add description
            // again.
            awaitOnMap("M1 removed and its star off") { !saved() && add in scenario.sheetTexts() }
        }
    }
}
