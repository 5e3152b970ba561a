/*
 * Tests the user's highlighted places under Robolectric, against a stub transit server and stub
 * account servers. The user API stub is seeded with one place at order 1, so My places shows four
 * slots: that place at row 1 and placeholder rows "Place 1", "Place 3" and "Place 4". The private
 * helpers wrap onActivity and idleMainLooper. Tests read rows from the RecyclerView's laid-out
 * children and the sheet's texts from its view tree, then compare them with the JSON that the user
 * API stub holds for "user-1". Helpers build on each other: openPlace calls openMyPlaces and
 * tapRow, and searchAddress and choose call tapRow by text and by index.
 */
package com.ixvolix.user.places

import android.app.Application
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.google.android.gms.maps.model.LatLng
import com.ixvolix.belvotra.MainActivity
import com.ixvolix.belvotra.R
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import stubs.auth.SignInServer
import stubs.host.ShadowMapsRenderer
import stubs.transit.TransitServer
import stubs.user.UserApiServer
import ui.swipe.SwipeCallback
import testing.awaitDestination
import testing.awaitOnMap
import testing.idleMainLooper
import testing.launchAsNewUser
import testing.logIn
import testing.startAccountServers
import testing.startOnline
import testing.stopOnline

/**
 * My places, as a signed-in user reaches them: the list from My data, a place created by a long press on the home map or
 * at an address found in the search, edited, deleted, its route, and the user API's copy. The user API holds one place
 * of the user's other device, "Gym". The screen is a tall phone's, so that the list shows its four rows at once.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h720dp")
class MyPlacesTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val transit = TransitServer()
    private lateinit var servers: Pair<SignInServer, UserApiServer>

    @Before
    fun start() {
        app.startOnline(transit)
        servers = startAccountServers()
        // The stored place's order 1 puts "Gym" in the second slot of the list.
        servers.second.store("user-1", "highlighted-places", listOf(Json.parseToJsonElement(
            """{"address":"Carrer Gran 1","color":"violet","icon":"gym-icon","id":"7","location":{"latitude":41.39,"longitude":2.16},"name":"Gym","order":1}""")))
    }

    @After
    fun stop() {
        servers.first.shutdown()
        servers.second.shutdown()
        stopOnline(transit)
    }

    /**
     * Collects texts depth first; a view that is neither a TextView nor a ViewGroup adds nothing.
     */
    private fun View.texts(): List<String> = if (this is TextView) listOf(text.toString()) else if (this is ViewGroup) (0 until childCount).flatMap { getChildAt(it).texts() } else emptyList()

    /**
     * Returns null when the activity has no view with that id.
     */
    private fun <V : View> ActivityScenario<MainActivity>.view(id: Int): V? { var v: V? = null; onActivity { v = it.findViewById(id) }; return v }

    /** Taps the view [id]; a second tap of a button within 350 ms is ignored (DebouncedClickListener), as a user's is. */
    private fun ActivityScenario<MainActivity>.click(id: Int) { Thread.sleep(400); onActivity { it.findViewById<View>(id).performClick() }; idleMainLooper() }

    private fun ActivityScenario<MainActivity>.type(id: Int, text: String) { onActivity { it.findViewById<EditText>(id).setText(text) }; idleMainLooper() }

    /** The rows of a list, each as its texts. */
    private fun ActivityScenario<MainActivity>.rows(list: Int = R.id.places_list): List<List<String>> =
        view<RecyclerView>(list)?.let { l -> (0 until l.childCount).map { l.getChildAt(it).texts() } }.orEmpty()

    /** Waits until My places' row [index] shows [row]. */
    private fun ActivityScenario<MainActivity>.awaitRow(index: Int, row: List<String>) {
        // A timeout is swallowed so that the assertion below reports the row actually shown
        // against the one expected.
        runCatching { awaitOnMap("the row $row") { rows().getOrNull(index) == row } }
        assertEquals(row, rows().getOrNull(index))
    }

    /**
     * The index counts the list's laid-out children, not adapter positions.
     */
    private fun ActivityScenario<MainActivity>.tapRow(list: Int, index: Int) { onActivity { it.findViewById<RecyclerView>(list).getChildAt(index).performClick() }; idleMainLooper() }

    private fun ActivityScenario<MainActivity>.tapRow(text: String, list: Int = R.id.places_list) {
        awaitOnMap("the row $text") { rows(list).any { text in it } }
        // Taps the first row that contains the text, once one has appeared.
        tapRow(list, rows(list).indexOfFirst { text in it })
    }

    /** The place screen's sheet: its title and the current state's texts. */
    private fun ActivityScenario<MainActivity>.sheet(): List<String> = view<View>(R.id.bottom_sheet)?.texts().orEmpty()

    /** The user API's copy of the user's places. */
    private fun placesOnServer(): List<JsonObject> = servers.second.stored("user-1", "highlighted-places").map { it.jsonObject }

    /**
     * Gives a primitive's content as text, so numbers compare as strings such as "41.3871"; a
     * missing key gives null.
     */
    private fun JsonObject.text(key: String) = get(key)?.jsonPrimitive?.content

    /** Signs in and opens My places from My data. */
    private fun ActivityScenario<MainActivity>.openMyPlaces(logIn: Boolean = true) {
        if (logIn) logIn(servers.first)
        // Opens My data through the navigation drawer's menu item, without opening the drawer.
        onActivity { it.binding.navigationView.menu.performIdentifierAction(R.id.menu_my_data, 0) }
        awaitDestination(R.id.menu_my_data)
        onActivity { it.findViewById<View>(R.id.featured_places).findViewById<View>(R.id.layout).performClick() }
        awaitDestination(R.id.myPlacesFragment)
        // Four rows: the seeded place plus three placeholders.
        awaitOnMap("the four places") { rows().size == 4 }
    }

    /** Opens the saved place [name] from My places: its detail. */
    private fun ActivityScenario<MainActivity>.openPlace(name: String) {
        openMyPlaces()
        tapRow(name)
        awaitDestination(R.id.createMyPlaceFragment)
        awaitOnMap("the place's detail") { view<View>(R.id.edit_icon) != null }
    }

    /** The address field opens the address search; [query] is searched and the address [pick] chosen. */
    private fun ActivityScenario<MainActivity>.searchAddress(query: String, pick: String) {
        // Focusing the address field opens the address search.
        onActivity { it.findViewById<View>(R.id.address).requestFocus() }
        awaitOnMap("the address search") { view<View>(R.id.search_edit_text) != null }
        type(R.id.search_edit_text, query)
        tapRow(pick, R.id.search_result_list)
        awaitOnMap("the address chosen") { view<TextView>(R.id.address)?.text?.toString() == pick }
    }

    /** Chooses the [icon]th icon and the [colour]th colour of the create sheet. */
    private fun ActivityScenario<MainActivity>.choose(icon: Int, colour: Int) {
        // Waits until both lists show their six rows, since the indexes below tap rows by
        // position.
        awaitOnMap("the icons and colours") { rows(R.id.icon_list).size == 6 && rows(R.id.color_list).size == 6 }
        tapRow(R.id.icon_list, icon)
        tapRow(R.id.color_list, colour)
    }

    /** Answers the dialog now open with its positive button. */
    private fun ActivityScenario<MainActivity>.confirm() {
        // The dialog is a navigation destination; the looper is idled so that it is shown before
        // its positive button is looked up.
        awaitDestination(R.id.genericDialog)
        idleMainLooper()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idleMainLooper()
    }

    @Test
    fun myDataListsTheUsersPlacesRestoredFromTheUserApi() {
        app.launchAsNewUser().use { scenario ->
            scenario.openMyPlaces()
            assertEquals(listOf(listOf("Place 1", "Add a place"), listOf("Gym", "Carrer Gran 1"), listOf("Place 3", "Add a place"),
                listOf("Place 4", "Add a place")), scenario.rows())
        }
    }

    @Test
    fun aLongPressOnTheHomeMapCreatesAPlaceThereWithTheAddressOfThePoint() {
        app.launchAsNewUser().use { scenario ->
            scenario.logIn(servers.first)
            // The home map is taken before the long press, which opens a screen with a new map.
            val home = ShadowMapsRenderer.maps().last()
            scenario.onActivity { home.longClickMap(LatLng(41.3871, 2.1702)) }
            scenario.awaitDestination(R.id.createMyPlaceFragment)
            // The new place's map is centred on the pressed point.
            awaitOnMap("the map on the pressed point") { ShadowMapsRenderer.maps().last().camera().target == LatLng(41.3871, 2.1702) }
            assertTrue(scenario.sheet().contains("New place"))
            // The address of the point: the address field's search, then the map.
            scenario.onActivity { it.findViewById<View>(R.id.address).requestFocus() }
            awaitOnMap("the address search") { scenario.view<View>(R.id.select_on_map) != null }
            scenario.click(R.id.select_on_map)
            awaitOnMap("the point's address") { scenario.view<View>(R.id.select_map_address_button)?.isEnabled == true }
            assertEquals("Plaça Central, 08002 Ciutat Central", scenario.view<TextView>(R.id.selected_address)!!.text.toString())
            scenario.click(R.id.select_map_address_button)
            awaitOnMap("back to the place") { scenario.view<View>(R.id.tag) != null }
            scenario.type(R.id.tag, "Home")
            scenario.choose(icon = 0, colour = 2)
            scenario.click(R.id.save_highlight_place_button)
            scenario.awaitDestination(R.id.homeFragment)
            // Two places on the server: the seeded "Gym" and the new one.
            awaitOnMap("the place on the user API") { placesOnServer().size == 2 }
            val saved = placesOnServer().first { it.text("name") == "Home" }
            // Icon 0 is saved as "home-icon" and colour 2 as "blue-light"; the location keeps the
            // pressed point.
            assertEquals(listOf("Plaça Central, 08002 Ciutat Central", "home-icon", "blue-light", "41.3871", "2.1702"),
                listOf(saved.text("address"), saved.text("icon"), saved.text("color"),
                    saved["location"]!!.jsonObject.text("latitude"), saved["location"]!!.jsonObject.text("longitude")))
            scenario.openMyPlaces(logIn = false)
            // The place made from the long press takes the first slot.
            assertEquals(listOf("Home", "Plaça Central, 08002 Ciutat Central"), scenario.rows()[0])
        }
    }

    @Test
    fun aPlaceIsCreatedAtAnAddressFoundInTheSearch() {
        app.launchAsNewUser().use { scenario ->
            scenario.openMyPlaces()
            scenario.tapRow("Place 3")
            scenario.awaitDestination(R.id.createMyPlaceFragment)
            awaitOnMap("the new place's sheet") { scenario.view<View>(R.id.tag) != null }
            scenario.searchAddress("Mercat", "Mercat de les Flors, Carrer de la Rambla 91, 08002 Ciutat Central")
            scenario.type(R.id.tag, "Work")
            // Icon 1 becomes "work-icon" and colour 5 "orange"; the order "2" asserted below is
            // the slot of the tapped "Place 3".
            scenario.choose(icon = 1, colour = 5)
            scenario.click(R.id.save_highlight_place_button)
            scenario.awaitDestination(R.id.myPlacesFragment)
            // Row 2 is the slot of "Place 3".
            scenario.awaitRow(2, listOf("Work", "Mercat de les Flors, Carrer de la Rambla 91, 08002 Ciutat Central"))
            awaitOnMap("the place on the user API") { placesOnServer().any { it.text("name") == "Work" } }
            val saved = placesOnServer().first { it.text("name") == "Work" }
            assertEquals(listOf("work-icon", "orange", "2", "41.3826"),
                listOf(saved.text("icon"), saved.text("color"), saved.text("order"), saved["location"]!!.jsonObject.text("latitude")))
        }
    }

    @Test
    fun aPlaceIsEditedThenDeleted() {
        // A second place, so that one with a position stays: deleting the last one renumbers the slots by their ids
        // (FavoriteAddressRepositoryImpl.deleteFavoriteAddress), which for restored ids leaves none at 0-3.
        servers.second.store("user-1", "highlighted-places", servers.second.stored("user-1", "highlighted-places") + Json.parseToJsonElement(
            """{"address":"Carrer Nou 2","color":"green","icon":"home-icon","id":"8","location":{"latitude":41.38,"longitude":2.17},"name":"Home","order":0}"""))
        app.launchAsNewUser().use { scenario ->
            scenario.openPlace("Gym")
            // Empty texts are dropped; the sheet shows the place's name, its address and the route
            // button.
            assertEquals(listOf("Gym", "Carrer Gran 1", "Route"), scenario.sheet().filter { it.isNotEmpty() })
            scenario.click(R.id.edit_icon)
            awaitOnMap("the edit sheet") { scenario.view<View>(R.id.tag) != null }
            assertTrue(scenario.sheet().contains("Edit place"))
            scenario.type(R.id.tag, "Gym Nord")
            scenario.choose(icon = 4, colour = 3)
            scenario.searchAddress("Universitat", "Universitat Central, Gran Via 585, 08007 Ciutat Central")
            // In the edit sheet the place is saved by the short save button.
            scenario.click(R.id.save_highlight_place_button_short)
            awaitOnMap("the edited place") { scenario.sheet().containsAll(listOf("Gym Nord", "Universitat Central, Gran Via 585, 08007 Ciutat Central")) }
            awaitOnMap("the edit on the user API") { placesOnServer().any { it.text("name") == "Gym Nord" } }
            // Icon 4 is saved as "heart-icon" and colour 3 as "yellow"; the latitude comes from
            // the chosen address.
            assertEquals(listOf("heart-icon", "yellow", "41.3864"), placesOnServer().first { it.text("name") == "Gym Nord" }.let {
                listOf(it.text("icon"), it.text("color"), it["location"]!!.jsonObject.text("latitude")) })
            // Delete, from the edit sheet, once confirmed.
            scenario.click(R.id.edit_icon)
            awaitOnMap("the edit sheet") { scenario.view<View>(R.id.delete_highlight_place_button)?.isShown == true }
            scenario.click(R.id.delete_highlight_place_button)
            scenario.confirm()
            scenario.awaitDestination(R.id.myPlacesFragment)
            // Once "Gym" is deleted, its slot at row 1 shows the placeholder "Place 2" again.
            scenario.awaitRow(1, listOf("Place 2", "Add a place"))
            awaitOnMap("the deletion on the user API") { placesOnServer().map { it.text("name") } == listOf("Home") }
        }
    }

    @Test
    fun aPlacesRouteButtonOpensTheDirectionsToIt() {
        app.launchAsNewUser().use { scenario ->
            scenario.openPlace("Gym")
            scenario.click(R.id.route_button)
            var started: Intent? = null
            // The first intent found is kept, because each read of nextStartedActivity takes it
            // from the queue.
            awaitOnMap("the directions intent") { scenario.onActivity { started = started ?: shadowOf(it).nextStartedActivity }; started != null }
            // A place's route asks for transit directions to its stored location, 41.39 and 2.16.
            assertEquals("https://www.google.com/maps/dir/?api=1&destination=41.39,2.16&travelmode=transit", started!!.dataString)
        }
    }

    @Test
    fun aPlaceSavedWhileTheUserApiFailsReachesItAtTheNextStart() {
        app.launchAsNewUser().use { scenario ->
            scenario.openPlace("Gym")
            scenario.click(R.id.edit_icon)
            awaitOnMap("the edit sheet") { scenario.view<View>(R.id.tag) != null }
            scenario.type(R.id.tag, "Gym Sud")
            // While the user API stub fails, the edit is shown in the app but the stub keeps
            // "Gym".
            servers.second.failing = true
            scenario.click(R.id.save_highlight_place_button_short)
            awaitOnMap("the edited place") { scenario.sheet().contains("Gym Sud") }
            assertEquals("Gym", placesOnServer().single().text("name"))
            // Restored before the next launch, so the start below can send the edit.
            servers.second.failing = false
        }
        // The app is launched again with the launcher's intent and not as a new user, and the edit
        // saved earlier reaches the user API at that start.
        ActivityScenario.launch<MainActivity>(app.packageManager.getLaunchIntentForPackage(app.packageName)!!).use {
            awaitOnMap("the place sent at the start") { placesOnServer().singleOrNull()?.text("name") == "Gym Sud" }
        }
    }

    @Test
    fun rearrangingMovesAPlaceToAnotherSlot() {
        app.launchAsNewUser().use { scenario ->
            scenario.openMyPlaces()
            scenario.click(R.id.rearrange_button)
            awaitOnMap("the drag handles") { scenario.view<RecyclerView>(R.id.places_list)!!.findViewById<View>(R.id.drag_indicator).isShown }
            // Gym dragged onto the first slot, as ItemTouchHelper reports a drag to the list.
            scenario.onActivity {
                val list = it.findViewById<RecyclerView>(R.id.places_list)
                (list.adapter as SwipeCallback.Listener).onItemMoved(1, 0, list.findViewHolderForAdapterPosition(1)!!, list.findViewHolderForAdapterPosition(0)!!)
            }
            scenario.click(R.id.save_button)
            scenario.awaitRow(0, listOf("Gym", "Carrer Gran 1"))
            assertEquals(listOf("Place 2", "Add a place"), scenario.rows()[1])
            // The moved place is stored on the server with order 0.
            awaitOnMap("the order on the user API") { placesOnServer().single().text("order") == "0" }
        }
    }

    // The rules and error paths the jobs rest on.

    @Test
    fun aPlaceWithoutANameCannotBeSaved() {
        app.launchAsNewUser().use { scenario ->
            scenario.openPlace("Gym")
            scenario.click(R.id.edit_icon)
            awaitOnMap("the edit sheet") { scenario.view<View>(R.id.tag) != null }
            val save = scenario.view<View>(R.id.save_highlight_place_button_short)!!
            // Save stays disabled until the name differs from the stored one and is not empty.
            assertFalse("an unchanged place", save.isEnabled)
            scenario.type(R.id.tag, "")
            assertFalse("no name", save.isEnabled)
            scenario.type(R.id.tag, "G")
            assertTrue(save.isEnabled)
        }
    }

    @Test
    fun aLongPressOfAUserWhoIsNotLoggedInAsksToLogIn() {
        app.launchAsNewUser().use { scenario ->
            val home = ShadowMapsRenderer.maps().last()
            // A user who is not logged in gets a dialog instead of the create screen.
            scenario.onActivity { home.longClickMap(LatLng(41.3871, 2.1702)) }
            scenario.awaitDestination(R.id.genericDialog)
        }
    }

    @Test
    fun aPointWithoutAnAddressOffersToTryAgain() {
        // With the nearby places request failing, the point chosen on the map has no address.
        transit.failing += "places/nearby"
        app.launchAsNewUser().use { scenario ->
            scenario.openMyPlaces()
            scenario.tapRow("Place 1")
            scenario.awaitDestination(R.id.createMyPlaceFragment)
            scenario.onActivity { it.findViewById<View>(R.id.address).requestFocus() }
            awaitOnMap("the address search") { scenario.view<View>(R.id.select_on_map) != null }
            scenario.click(R.id.select_on_map)
            scenario.awaitDestination(R.id.genericDialog)
            assertEquals("Address not available", ShadowDialog.getLatestDialog().findViewById<TextView>(androidx.appcompat.R.id.alertTitle)?.text.toString())
        }
    }

    @Test
    fun leavingAnEditedPlaceAsksBeforeTheChangesAreLost() {
        app.launchAsNewUser().use { scenario ->
            scenario.openPlace("Gym")
            scenario.click(R.id.edit_icon)
            awaitOnMap("the edit sheet") { scenario.view<View>(R.id.tag) != null }
            scenario.type(R.id.tag, "Gym Est")
            // Close goes back to the detail, then asks before leaving the changes.
            scenario.click(R.id.close_button)
            awaitOnMap("the detail") { scenario.view<View>(R.id.edit_icon) != null }
            scenario.click(R.id.close_button)
            scenario.confirm()
            scenario.awaitDestination(R.id.myPlacesFragment)
            scenario.awaitRow(1, listOf("Gym", "Carrer Gran 1"))
            // Leaving drops the edit, so the user API still holds "Gym".
            assertEquals("Gym", placesOnServer().single().text("name"))
        }
    }
}
