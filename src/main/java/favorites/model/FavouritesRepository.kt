/*
 * Contract for reactive favourites sources: raw Favorite records, ready-made list rows, and
 * display styles keyed by slug.
 */
package favorites.model

import com.ixvolix.commons.theming.ThemedColor
import com.ixvolix.commons.theming.ThemedIcon
import com.ixvolix.commons.transport.Slug
import com.ixvolix.commons.user.favorites.Favorite
import kotlinx.coroutines.flow.Flow

interface FavouritesRepository {
  val favourites: Flow<List<Favorite>>

  val favouriteItems: Flow<List<FavouritesListUiData>>

  /**
   * The emitted map is nullable, so consumers must handle null as well as an empty map.
   */
  val lineStyles: Flow<Map<Slug, Pair<ThemedIcon, ThemedColor>>?>
}
