package favoritetypes

import com.ixvolix.commons.user.favorites.Favorite
import com.ixvolix.commons.user.favorites.FavoriteType

/**
 * The stored type of a favorite, one per Favorite kind.
 */
fun Favorite.typeOf(): FavoriteType = when (this) {
    is Favorite.Place -> FavoriteType.Place
    is Favorite.Line -> FavoriteType.Line
    is Favorite.Stop -> FavoriteType.Stop
    is Favorite.Service -> FavoriteType.Service
    is Favorite.Station -> FavoriteType.Station
}
