package favorites.model

import com.ixvolix.transport.favorites.ui.FavouritesSortFragment
import com.google.android.material.tabs.TabLayout

/**
 * Tab selection listener that passes the selected
 * favourites sort tab on to the fragment's screen state.
 */
class FavouritesSortTabListener(private val fragment: FavouritesSortFragment) : TabLayout.d_2 {

  /** Stores the selected tab's position. */
  override fun b(tab: TabLayout.f?) {
    // A null tab stores null, so the screen state then holds no selected position.
    fragment.screenSpec.selectedTabPosition.value = tab?.d
  }

  /** Does nothing. */
  override fun a() {
    // Do nothing
  }

  /** Does nothing. */
  override fun c() {
    // Do nothing
  }
}
