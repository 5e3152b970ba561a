package mappers

import app.favorites.FavoriteUi
import app.stations.model.Station
import com.ixvolix.commons.location.Location
import com.ixvolix.commons.theming.ThemedIcon
import com.ixvolix.commons.transport.Slug
import com.ixvolix.commons.user.favorites.Favorite
import com.ixvolix.core.utils.TextWrapper
import util.buildSharedServiceUi
import util.findFavorite

/** A taxi stop's card, as the shared services' sheet shows a geo point: its name, the service's logo and name. */
fun toStopUiContent(
    sharedService: Station,
    location: Location?,
    icons: Map<Slug, ThemedIcon>,
    serviceName: TextWrapper.TranslatedText?
) = buildSharedServiceUi(sharedService, location, icons, serviceName)

/** The stop's favourite state: the saved shared service favourite of the stop, or a new one to save. */
fun toFavoriteUi(sharedService: Station, favorites: List<Favorite.Service>): FavoriteUi? =
    findFavorite(sharedService, favorites)
