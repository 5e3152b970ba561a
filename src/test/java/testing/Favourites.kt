/*
 * Test helpers for favourites. savedFavorites reads the current list once from Koin's
 * FavoriteStore, with the main looper running. tapInSheet searches the bottom sheet's Compose
 * roots for a node by content description, then invokes the click action on that node or on its
 * nearest clickable ancestor.
 */
package testing

import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ActivityScenario
import app.favorites.FavoriteStore
import com.ixvolix.belvotra.MainActivity
import com.ixvolix.belvotra.R
import com.ixvolix.commons.user.favorites.Favorite
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import org.koin.core.context.GlobalContext

/** The favourites stored now, in their order. */
@Suppress("UNCHECKED_CAST")
fun savedFavorites(): List<Favorite> =
    awaitWithMainLooper { (GlobalContext.get().get<FavoriteStore>().getFavourites() as Flow<List<Favorite>>).first() }

/** Taps the Compose node of the sheet whose content description is [description]. */
fun ActivityScenario<MainActivity>.tapInSheet(description: String) {
    var target: SemanticsNode? = null
    fun walk(node: SemanticsNode) {
        // An unplaced node is skipped together with all its children, so hidden content never
        // matches.
        if (!node.layoutInfo.isPlaced) return
        // A later match overwrites an earlier one, so the last match in walk order is the one
        // tapped.
        if (node.config.getOrNull(SemanticsProperties.ContentDescription)?.contains(description) == true) target = node
        node.children.forEach(::walk)
    }
    fun views(view: View) {
        // Descends through plain views until it reaches a Compose root, then walks that root's
        // semantics tree.
        if (view is ViewRootForTest) walk(view.semanticsOwner.unmergedRootSemanticsNode)
        else if (view is ViewGroup) (0 until view.childCount).forEach { views(view.getChildAt(it)) }
    }
    onActivity { views(it.findViewById(R.id.bottom_sheet)) }
    // The icon carries the description; its button (a parent) carries the click.
    var node = target ?: error("no \"$description\" in the sheet")
    // Climbs the parents until a node has OnClick. Reaching the root without one fails the test.
    while (node.config.getOrNull(SemanticsActions.OnClick) == null) node = node.parent ?: error("\"$description\" is not clickable")
    // The action runs on the main thread, and the looper then idles so the click's effects settle.
    onActivity { node.config[SemanticsActions.OnClick].action!!.invoke() }
    idleMainLooper()
}
