package favorites.model

import com.ixvolix.commons.theming.ThemedColor
import com.ixvolix.commons.theming.ThemedIcon
import com.ixvolix.commons.transport.Slug
import com.ixvolix.commons.user.favorites.Favorite
import zm.d_2

interface FavouritesRepository {
  fun getFavourites(): d_2<List<Favorite>>

  fun getFavouriteItems(): d_2<List<FavouritesListUiData>>

  /**
   * Maps each line slug to its themed icon and colour pair.
   */
  fun getLineStyles(): d_2<Map<Slug, Pair<ThemedIcon, ThemedColor>>>
}
