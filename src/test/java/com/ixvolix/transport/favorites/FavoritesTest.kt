package com.ixvolix.transport.favorites

import android.app.Application
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.favorites3.SaveEditFavoriteParams
import com.ixvolix.user.favorites.domain.SaveEditFavoriteUseCase
import com.google.android.gms.maps.model.LatLng
import com.ixvolix.belvotra.MainActivity
import com.ixvolix.belvotra.R
import com.ixvolix.commons.user.favorites.Favorite
import java.time.Duration
import kotlinx.coroutines.flow.first
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.FixMethodOrder
import org.junit.runners.MethodSorters
import app.transport.stops2.StopRepository
import com.ixvolix.database.favorite.FavoriteDao
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import stubs.host.ShadowMapsRenderer
import stubs.transit.TransitServer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import android.widget.Button
import org.junit.Assert.assertTrue
import testing.logIn
import testing.startAccountServers
import testing.awaitOnMap
import testing.awaitWithMainLooper
import testing.idleMainLooper
import testing.launchAsNewUser
import testing.positions
import testing.serviceHoursClock
import testing.sheetTexts
import testing.startOnline
import testing.stopOnline
import testing.savedFavorites
import testing.tapInSheet
import testing.awaitDestination
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import ui.swipe.BindingViewHolder
import ui.swipe.SwipeCallback

/**
 * Favourites: saved from a stop's or a place's sheet, listed in the favourites sheet, edited, deleted, synchronized.
 * A class opens a stop's sheet once and last (README: its Compose content outlives the test), hence the order.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
@RunWith(RobolectricTestRunner::class)
class FavoritesTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()

    private val server = TransitServer(serviceHoursClock())

    @Before
    fun start() = app.startOnline(server)

    @After
    fun stop() {
        stopOnline(server)
        ShadowChoreographer.setPaused(false)
    }

    private val add get() = app.getString(R.string.commons_add_to_favorites_button_action_description)
    private val remove get() = app.getString(R.string.commons_remove_from_favorites_button_action_description)

    /** Saves [favorite] as the app's dialog does (a place is stored first, then the favourite). */
    private fun save(favorite: Favorite, loggedIn: Boolean = false) = awaitWithMainLooper {
        GlobalContext.get().get<SaveEditFavoriteUseCase>()(SaveEditFavoriteParams(loggedIn, favorite))
    }

    /** Metro stop 103 "Plaça Central" as the loaded data holds it, as a favourite with [alias]. */
    private fun stop103(alias: String = ""): Favorite.Stop = awaitWithMainLooper {
        GlobalContext.get().get<StopRepository>().fetchStopsInBounds(41.3871, 2.1701, 41.3869, 2.1699).first { it.isNotEmpty() }.first()
    }.let { Favorite.Stop(0, it.stopId, alias, it.code, it.name, it.slug) }

    private fun <V : View> ActivityScenario<MainActivity>.view(id: Int): V { var v: V? = null; onActivity { v = it.findViewById(id) }; return v!! }

    private fun View.texts(): List<String> = if (this is TextView) listOf(text.toString()) else if (this is ViewGroup) (0 until childCount).flatMap { getChildAt(it).texts() } else emptyList()

    /** The label that accessibility services read for a tap on this view. */
    private fun View.clickLabel(): String? = AccessibilityNodeInfoCompat.wrap(createAccessibilityNodeInfo()).actionList
        .firstOrNull { it.id == AccessibilityNodeInfoCompat.ACTION_CLICK }?.label?.toString()

    /** The favourite dialog now on screen. */
    private fun favoriteDialog(): View {
        awaitOnMap("the favourite dialog") { ShadowDialog.getLatestDialog()?.let { it.isShowing && it.findViewById<View>(R.id.save_favorite_button) != null } == true }
        return ShadowDialog.getLatestDialog().window!!.decorView
    }

    private fun awaitDialogClosed() = awaitOnMap("the dialog closed") { ShadowDialog.getLatestDialog()?.isShowing != true }

    /** Searches "Mercat" and opens the place "Mercat de les Flors" from the results, as HomeMapTest does. */
    private fun ActivityScenario<MainActivity>.openMercatPlace() {
        val field = view<EditText>(R.id.search_edit_text)
        onActivity { field.requestFocus() }
        awaitOnMap("the search sheet") { runCatching { view<View>(R.id.layout_search_default).isShown }.getOrDefault(false) }
        onActivity { field.setText("Mercat") }
        awaitOnMap("the place found") { view<RecyclerView>(R.id.search_recycler).texts().any { it.startsWith("Mercat de les Flors") } }
        onActivity {
            val list = view<RecyclerView>(R.id.search_recycler)
            (0 until list.childCount).map { list.getChildAt(it) }
                .first { row -> row.findViewById<TextView?>(R.id.place_title)?.text?.startsWith("Mercat de les Flors") == true }.performClick()
        }
        awaitOnMap("the place sheet") { placeSheetTexts().contains("Mercat de les Flors") }
    }

    private fun ActivityScenario<MainActivity>.placeSheetTexts() = runCatching { view<View>(R.id.container).texts() }.getOrDefault(emptyList())

    private fun ActivityScenario<MainActivity>.favouriteRows(): List<List<String>> = runCatching {
        view<RecyclerView>(R.id.recycler_sheet_favourites).let { list -> (0 until list.childCount).map { list.getChildAt(it).texts() } }
    }.getOrDefault(emptyList())

    private fun ActivityScenario<MainActivity>.tapFavouriteRow(text: String) = onActivity {
        it.findViewById<RecyclerView>(R.id.recycler_sheet_favourites).let { list ->
            (0 until list.childCount).map { list.getChildAt(it) }.first { row -> text in row.texts() }.performClick()
        }
    }

    /** The search bar's favourites button, from the map. */
    private fun ActivityScenario<MainActivity>.openFavouritesSheet() {
        // The header holding it is inflated again when the map's own sheet comes back.
        awaitOnMap("the search bar's favourites button") { runCatching { view<View>(R.id.favorites_button) }.isSuccess }
        onActivity { it.findViewById<View>(R.id.favorites_button).performClick() }
        idleMainLooper()
    }

    @Test
    fun a_thePlaceSheetsFavouriteButtonSavesThePlaceAndShowsItSaved() {
        app.launchAsNewUser().use { scenario ->
            scenario.openMercatPlace()
            val favButton = scenario.view<View>(R.id.fav_button)
            awaitOnMap("the place's favourite button, enabled and not saved") { favButton.isEnabled && favButton.clickLabel() == add }
            scenario.onActivity { favButton.performClick() }
            val dialog = favoriteDialog()
            assertEquals(View.GONE, dialog.findViewById<View>(R.id.delete_favorite_button).visibility)
            dialog.findViewById<View>(R.id.save_favorite_button).performClick()
            awaitDialogClosed()
            awaitOnMap("the place saved") { savedFavorites().isNotEmpty() }
            val saved = savedFavorites().single() as Favorite.Place
            assertEquals("pl-mercat-flors", saved.itemId)
            assertEquals("Mercat de les Flors", saved.name)
            awaitOnMap("the place's button shows it saved") { favButton.clickLabel() == remove }
            // Tapped again, the dialog edits the saved favourite: its delete button shows.
            Thread.sleep(400) // the button's debounce counts real time: taps closer than 350 ms count once
            scenario.onActivity { favButton.performClick() }
            awaitOnMap("the edit dialog") { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.delete_favorite_button)?.isShown == true }
        }
    }

    @Test
    fun b_theSearchBarsFavouritesButtonListsTheFavouritesInSectionsAndATapOpensAPlace() {
        app.launchAsNewUser().use { scenario ->
            save(stop103("Home stop"))
            save(Favorite.Place(0, "pl-gym", "Gym", "", "Carrer Gran 1", 41.39, 2.16))
            awaitOnMap("two favourites") { savedFavorites().size == 2 }
            scenario.openFavouritesSheet()
            awaitOnMap("the favourites sheet with its sections") {
                scenario.favouriteRows().flatten().containsAll(listOf("Stops and stations", "Home stop", "Places", "Gym", "Carrer Gran 1"))
            }
            // The stop's row shows its alias, with its code and name below.
            val stopRow = scenario.favouriteRows().first { "Home stop" in it }
            assertEquals(listOf("Home stop", app.getString(R.string.commons_favorite_stop_subtitle, stop103().code, "Pla\u00e7a Central")), stopRow)
            assertEquals(View.GONE, scenario.view<View>(R.id.empty_favourite_view).visibility)
            scenario.tapFavouriteRow("Gym")
            awaitOnMap("the place's sheet") { scenario.placeSheetTexts().contains("Gym") }
        }
    }

    @Test
    fun c_theDialogEditsTheAliasOfASavedFavourite() {
        app.launchAsNewUser().use { scenario ->
            scenario.openMercatPlace()
            val favButton = scenario.view<View>(R.id.fav_button)
            awaitOnMap("the place's favourite button") { favButton.isEnabled }
            scenario.onActivity { favButton.performClick() }
            favoriteDialog().apply {
                findViewById<EditText>(R.id.label).setText("Theatre")
                findViewById<View>(R.id.save_favorite_button).performClick()
            }
            awaitDialogClosed()
            awaitOnMap("saved with its alias") { (savedFavorites().singleOrNull() as Favorite.Place?)?.label == "Theatre" }
            // The dialog opened again holds the alias and edits it; an emoji is kept as typed.
            awaitOnMap("the button shows it saved") { favButton.clickLabel() == remove }
            Thread.sleep(400) // the button's debounce counts real time: taps closer than 350 ms count once
            scenario.onActivity { favButton.performClick() }
            val label = favoriteDialog().findViewById<EditText>(R.id.label)
            awaitOnMap("the alias in the dialog") { label.text.toString() == "Theatre" }
            label.setText("Flowers \uD83C\uDF38")
            ShadowDialog.getLatestDialog().findViewById<View>(R.id.save_favorite_button).performClick()
            awaitDialogClosed()
            awaitOnMap("the new alias stored") { (savedFavorites().singleOrNull() as Favorite.Place?)?.label == "Flowers \uD83C\uDF38" }
            // The favourites sheet shows the alias.
            scenario.onActivity { @Suppress("DEPRECATION") it.onBackPressed() }
            scenario.openFavouritesSheet()
            awaitOnMap("the alias in the favourites sheet") { "Flowers \uD83C\uDF38" in scenario.favouriteRows().flatten() }
        }
    }

    @Test
    fun d_theDialogDeletesASavedFavourite() {
        app.launchAsNewUser().use { scenario ->
            save(Favorite.Place(0, "pl-mercat-flors", "Mercat de les Flors", "", "Carrer de la Rambla 91, 08002 Ciutat Central", 41.3826, 2.1722))
            awaitOnMap("one favourite") { savedFavorites().size == 1 }
            scenario.openMercatPlace()
            val favButton = scenario.view<View>(R.id.fav_button)
            awaitOnMap("the place's button shows it saved") { favButton.isEnabled && favButton.clickLabel() == remove }
            scenario.onActivity { favButton.performClick() }
            favoriteDialog().findViewById<View>(R.id.delete_favorite_button).performClick()
            awaitDialogClosed()
            awaitOnMap("the favourite deleted") { savedFavorites().isEmpty() }
            awaitOnMap("the place's button shows it not saved") { favButton.clickLabel() == add }
            // Its row goes too, not only its place (a signed-in user's deletion sends the rows that stay).
            assertEquals(emptyList<Any>(), awaitWithMainLooper { GlobalContext.get().get<FavoriteDao>().getAllFavourites() })
        }
    }

    /** Stops of the loaded data, as favourites with the aliases [aliases]. */
    private fun stops(vararg aliases: String): List<Favorite.Stop> = awaitWithMainLooper {
        GlobalContext.get().get<StopRepository>().fetchStopsInBounds(41.5, 2.3, 41.2, 2.0).first { it.size >= aliases.size }
    }.zip(aliases).map { (it, alias) -> Favorite.Stop(0, it.stopId, alias, it.code, it.name, it.slug) }

    private fun ActivityScenario<MainActivity>.searchSheetViews(): List<View> {
        val out = mutableListOf<View>()
        fun walk(v: View) { out += v; if (v is ViewGroup) (0 until v.childCount).forEach { walk(v.getChildAt(it)) } }
        onActivity { walk(it.findViewById(R.id.bottom_sheet)) }
        return out
    }

    @Test
    fun e_aSignedInUsersFavouritesReachTheUserApiAndComeBackFromItAndTheSearchShowsThreeOfThem() {
        val (signIn, userApi) = startAccountServers()
        try {
            // The user's other device saved a line favourite: M1, value "<id>|<alias>".
            userApi.store("user-1", "favourites", listOf(Json.parseToJsonElement("""{"service":"metro","type":"route","value":"M1|"}""")))
            app.launchAsNewUser().use { scenario ->
                scenario.logIn(signIn)
                // Saved here, signed in: each save sends the whole list, merged with the server's.
                stops("Fav A", "Fav B", "Fav C", "Fav D").forEach { save(it, loggedIn = true) }
                awaitOnMap("four stops on the server") {
                    userApi.stored("user-1", "favourites").count { it.jsonObject["type"]!!.jsonPrimitive.content == "stop" } == 4
                }
                val values = userApi.stored("user-1", "favourites").map { it.jsonObject["value"]!!.jsonPrimitive.content }
                assertTrue(values.toString(), "M1|" in values && values.any { it.endsWith("|Fav A") })
                // The server's line is now a local favourite too, and each stop is stored once.
                awaitOnMap("the line from the server saved here") { savedFavorites().any { it is Favorite.Line && it.itemId.startsWith("M1") } }
                assertEquals(4, savedFavorites().filterIsInstance<Favorite.Stop>().size)
                // The search sheet shows the first three favourites and offers the rest.
                val field = scenario.view<EditText>(R.id.search_edit_text)
                scenario.onActivity { field.requestFocus() }
                val showAll = app.getString(R.string.transport_search_show_more_favourites)
                awaitOnMap("three favourites and the show-all button") {
                    val views = scenario.searchSheetViews()
                    views.any { it is Button && it.text == showAll && it.isShown } &&
                        views.filterIsInstance<TextView>().count { it.isShown && it.text.startsWith("Fav ") } == 3
                }
                scenario.searchSheetViews().first { it is Button && it.text == showAll }.performClick()
                awaitOnMap("all four stops") {
                    scenario.searchSheetViews().filterIsInstance<TextView>().count { it.isShown && it.text.startsWith("Fav ") } == 4
                }
            }
        } finally {
            signIn.shutdown()
            userApi.shutdown()
        }
    }

    @Test
    fun f_aFavouriteSavedWhileTheUserApiCannotBeReachedIsKeptOnce() {
        val (signIn, userApi) = startAccountServers()
        try {
            app.launchAsNewUser().use { scenario ->
                scenario.logIn(signIn)
                userApi.shutdown()
                // The sync fails; the favourite stays, once, kept as local.
                save(stop103("Home stop"), loggedIn = true)
                awaitOnMap("the favourite saved") { savedFavorites().isNotEmpty() }
                idleMainLooper()
                assertEquals(listOf("Home stop"), savedFavorites().map { (it as Favorite.Stop).label })
            }
        } finally {
            signIn.shutdown()
            userApi.shutdown()
        }
    }

    @Test
    fun g_forAUserNotSignedInTheSearchHidesItsFavouritesListOfThreeAndOffersNoMore() {
        app.launchAsNewUser().use { scenario ->
            stops("Fav A", "Fav B", "Fav C", "Fav D").forEach { save(it) }
            awaitOnMap("four favourites") { savedFavorites().size == 4 }
            val field = scenario.view<EditText>(R.id.search_edit_text)
            scenario.onActivity { field.requestFocus() }
            // The list holds its title and the first three; signed out it is not shown, nor is "show more".
            awaitOnMap("the favourites list hidden") {
                runCatching {
                    val list = scenario.view<RecyclerView>(R.id.favourites_recycler)
                    list.adapter?.itemCount == 4 && list.visibility == View.GONE && scenario.view<View>(R.id.show_more).visibility == View.GONE
                }.getOrDefault(false)
            }
        }
    }

    /** The list of the sort screen's tab [tab] (its page of the pager). */
    private fun ActivityScenario<MainActivity>.sortTab(tab: Int): RecyclerView? {
        var list: RecyclerView? = null
        onActivity { list = (view<ViewPager2>(R.id.pager).getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(tab)?.itemView as RecyclerView? }
        return list
    }

    /** The first text of each row of the sort screen's tab [tab]. */
    private fun ActivityScenario<MainActivity>.sortRows(tab: Int): List<String> =
        sortTab(tab)?.let { list -> (0 until list.childCount).map { list.getChildAt(it).texts().first() } }.orEmpty()

    /** Drags the row at [from] of the tab [tab] onto the row at [to], as ItemTouchHelper reports a drag to the list. */
    private fun ActivityScenario<MainActivity>.drag(tab: Int, from: Int, to: Int) {
        onActivity {
            val list = sortTab(tab)!!
            val listener = list.adapter as SwipeCallback.Listener
            val dragged = list.findViewHolderForAdapterPosition(from)!!
            listener.onItemMoved(from, to, dragged, list.findViewHolderForAdapterPosition(to)!!)
            listener.onItemCleared(dragged as BindingViewHolder<*, *>)
        }
        idleMainLooper()
    }

    @Test
    fun h_theSheetsEditButtonOpensTheSortScreenWhereDragsReorderTheFavouritesAndTheirSections() {
        app.launchAsNewUser().use { scenario ->
            stops("Fav A", "Fav B").forEach { save(it) }
            save(Favorite.Place(0, "pl-gym", "Gym", "", "Carrer Gran 1", 41.39, 2.16))
            awaitOnMap("three favourites") { savedFavorites().size == 3 }
            scenario.openFavouritesSheet()
            awaitOnMap("the favourites sheet") { "Gym" in scenario.favouriteRows().flatten() }
            scenario.onActivity { it.findViewById<View>(R.id.ic_favourite_edit).performClick() }
            scenario.awaitDestination(R.id.favouritesSortFragment)
            awaitOnMap("the favourites in the first tab") { scenario.sortRows(0) == listOf("Stops and stations", "Fav A", "Fav B", "Places", "Gym") }
            // A stop moves only among the stops and stations: dropped on the place it stays, on the other stop it moves.
            scenario.drag(0, from = 1, to = 4)
            scenario.drag(0, from = 1, to = 2)
            awaitOnMap("the stops swapped") { scenario.sortRows(0) == listOf("Stops and stations", "Fav B", "Fav A", "Places", "Gym") }
            // The sections tab moves a section with its favourites.
            scenario.onActivity { it.findViewById<TabLayout>(R.id.sort_favourites_tab_layout).getTabAt(1)!!.select() }
            awaitOnMap("the sections tab") { scenario.sortRows(1) == listOf("Stops and stations", "Places") }
            scenario.drag(1, from = 0, to = 1)
            scenario.onActivity { it.findViewById<TabLayout>(R.id.sort_favourites_tab_layout).getTabAt(0)!!.select() }
            val sorted = listOf("Places", "Gym", "Stops and stations", "Fav B", "Fav A")
            awaitOnMap("the places first") { scenario.sortRows(0) == sorted }
            // Back on the map the favourites sheet (shown again) lists them so, and so does the sort screen opened again.
            scenario.onActivity { it.findViewById<View>(R.id.back_button).performClick() }
            scenario.awaitDestination(R.id.homeFragment)
            awaitOnMap("the sheet in the new order") { scenario.favouriteRows().map { it.first() } == sorted }
            scenario.onActivity { it.findViewById<View>(R.id.ic_favourite_edit).performClick() }
            scenario.awaitDestination(R.id.favouritesSortFragment)
            awaitOnMap("the sort screen in the new order") { scenario.sortRows(0) == sorted }
        }
    }

    @Test
    fun z_theStopSheetsFavouriteButtonSavesTheStopAndTheFavouritesSheetOpensIt() {
        app.launchAsNewUser().use { scenario ->
            // The real-time icon pulses without end: from here frames run only as the clock moves, so idling ends.
            ShadowChoreographer.setPaused(true)
            ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
            val map = ShadowMapsRenderer.maps().last()
            awaitOnMap("stop markers") { LatLng(41.387, 2.17) in map.positions("marker") }
            val stop = map.shapes("marker").first { it.get("position") == LatLng(41.387, 2.17) }
            scenario.onActivity { map.click(stop) }
            awaitOnMap("the stop's sheet") { "Pla\u00e7a Central" in scenario.sheetTexts() }
            awaitOnMap("the stop's favourite button, not saved") { add in scenario.sheetTexts() }
            scenario.tapInSheet(add)
            val dialog = favoriteDialog()
            // The alias starts as the stop's name; the user gives it another.
            val label = dialog.findViewById<EditText>(R.id.label)
            awaitOnMap("the alias field holds the stop's name") { label.text.toString() == "Pla\u00e7a Central" }
            label.setText("Home stop")
            dialog.findViewById<View>(R.id.save_favorite_button).performClick()
            awaitDialogClosed()
            awaitOnMap("the favourite saved") { savedFavorites().isNotEmpty() }
            val saved = savedFavorites().single() as Favorite.Stop
            assertEquals("Pla\u00e7a Central", saved.name)
            assertEquals("Home stop", saved.label)
            awaitOnMap("the stop's sheet shows it saved") { remove in scenario.sheetTexts() }
            // Back to the map; the favourites sheet lists the stop, and a tap opens its sheet again.
            scenario.onActivity { @Suppress("DEPRECATION") it.onBackPressed() }
            idleMainLooper()
            scenario.openFavouritesSheet()
            awaitOnMap("the favourites sheet") { "Home stop" in scenario.favouriteRows().flatten() }
            scenario.tapFavouriteRow("Home stop")
            awaitOnMap("the stop's sheet again") { "Pla\u00e7a Central" in scenario.sheetTexts() && remove in scenario.sheetTexts() }
        }
    }
}
