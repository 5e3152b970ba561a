package favorites.model

import com.ixvolix.transport.favorites.ui.FavouritesSortFragment
import com.google.android.material.tabs.TabLayout

/**
 * Tab selection listener that passes the selected
 * favourites sort tab on to the fragment's screen state.
 */
class FavouritesSortTabListener(private val fragment: FavouritesSortFragment) : TabLayout.OnTabSelectedListener {

  /** Stores the selected tab's position. */
  override fun onTabSelected(tab: TabLayout.Tab?) {
    // A null tab stores null, so the screen state then holds no selected position.
    fragment.screenSpec.selectedTabPosition.value = tab?.position
  }

  /** Does nothing. */
  override fun onTabReselected(tab: TabLayout.Tab?) {
    // Do nothing
  }

  /** Does nothing. */
  override fun onTabUnselected(tab: TabLayout.Tab?) {
    // Do nothing
  }
}
