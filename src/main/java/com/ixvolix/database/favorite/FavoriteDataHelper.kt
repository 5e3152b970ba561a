/*
 * Keeps the user's favourites in step between the local favourite store and the user API. Local
 * rows become FavouriteData by looking up a slug in the line, stop or shared-service source and
 * packing the item id and label into the value text. saveLocalFavoritesToApi only pushes local
 * rows, while updateAllFavorites merges local and remote lists, sends the merge back and stores it
 * locally. When the retried call fails, both rewrite the local rows with isLocal set to true.
 * stationSlugs is collected eagerly in appScope, and a successful merge waits for its first
 * non-null list before saving.
 */
package com.ixvolix.database.favorite

import api.result.Result2
import app.favorite.query.FavoriteEntity
import app.lines.LineDao
import datasources.SharedServicesDataSource
import app.geopoint.GeoPointSharedServiceEntity
import app.stations.model.Station
import com.ixvolix.commons.user.favorites.FavoriteType
import app.transport.stops2.StopRepository
import com.ixvolix.commons.transport.Slug
import com.ixvolix.core.result.ApiErrorHandling
import com.ixvolix.core.result.GenericApiError
import com.ixvolix.network.user.FavouriteData
import com.ixvolix.network.user.FavouriteDataType
import api.UserApi
import com.ixvolix.transport.domain.ServiceSlugsForSlugUseCase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.stateIn
import perflog.parseItemPair

class FavoriteDataHelper(
    val favoriteDao: FavoriteDao,
    val linesDao: LineDao,
    private val stopsDao: StopRepository,
    private val sharedServicesDataSource: SharedServicesDataSource,
    private val userApi: UserApi,
    appScope: CoroutineScope,
    getAllServiceSlugsForSlugUseCase: ServiceSlugsForSlugUseCase,
) {
    /**
     * Three category slug flows, combined below into one list that is passed to toFavoriteEntity
     * when remote favourites are stored.
     */
    private val trainSlugs = getAllServiceSlugsForSlugUseCase(Slug("cat-tren"))
    private val tramSlugs = getAllServiceSlugsForSlugUseCase(Slug("cat-tramvia"))
    private val metroSlugs = getAllServiceSlugsForSlugUseCase(Slug("cat-metro"))
    /**
     * Starts as null and fills in later; a reader waits for the first list.
     */
    private val stationSlugs: StateFlow<List<Slug>?> = combine(
        trainSlugs,
        tramSlugs,
        metroSlugs
    ) { trains, trams, metros ->
        trains + trams + metros
    }.stateIn(appScope, SharingStarted.Eagerly, null)

    /**
     * Sends every local favourite to the API through runWithRetries with times = 2; on success the
     * rows are saved again with isLocal false.
     */
    suspend fun saveLocalFavoritesToApi() {
        val localFavorites = favoriteDao.getAllFavourites()
        ApiErrorHandling
            .runWithRetries(times = 2) {
                userApi.saveFavourites(
                    localFavorites.map { localFav ->
                        localFav.toFavoriteData()
                    }
                )
                // The block returns the local list rather than the API response, so onSuccess
                // re-saves the same rows, only marked as synced.
                localFavorites
            }
            .onSuccess { returnedFav ->
                favoriteDao.saveAll(returnedFav.map { it.copy(isLocal = false) })
            }
            .onError { _ ->
                favoriteDao.saveAll(
                    localFavorites.map {
                        // On failure, the rows are marked local so they are kept as not yet synced (each
                        // keeps its id: an id of 0 inserted every favourite a second time).
                        it.copy(
                            isLocal = true
                        )
                    }
                )
            }
    }

    // se calcula a partir del id del elemento favorito
    suspend fun FavoriteEntity.getFavoriteSlug(): String? {
        // Place always gives an empty string, Stop and Station share the stop lookup, and a
        // Service yields a slug only when the shared service is a Station or a
        // GeoPointSharedServiceEntity; a failed lookup gives null.
        return when (favoriteType) {
            FavoriteType.Place -> ""
            FavoriteType.Line -> linesDao.findLineById(favoriteItemId)?.slug
            FavoriteType.Stop, FavoriteType.Station ->
                stopsDao.loadStop(favoriteItemId)?.slug

            // first() suspends until the shared-service flow emits once.
            FavoriteType.Service -> when (val service = sharedServicesDataSource.getSharedServiceById(
                favoriteItemId
            ).first()) {
                is Station -> service.slug
                is GeoPointSharedServiceEntity -> service.slug
                else -> null
            }
        }
    }

    /**
     * A null slug is sent as an empty string, and Station maps to the same Stop type as Stop. If
     * parseItemPair returns null, string templating writes the text "null" before the bar.
     */
    suspend fun FavoriteEntity.toFavoriteData(): FavouriteData {
        return FavouriteData(
            service = getFavoriteSlug() ?: "",
            type = when (favoriteType) {
                FavoriteType.Place -> FavouriteDataType.Place
                FavoriteType.Line -> FavouriteDataType.Route
                FavoriteType.Stop -> FavouriteDataType.Stop
                FavoriteType.Service -> FavouriteDataType.Service
                FavoriteType.Station -> FavouriteDataType.Stop
            },
            value = "${favoriteItemId.parseItemPair()?.first}|${label.orEmpty()}"
        )
    }

    suspend fun updateAllFavorites(): Result2<List<FavouriteData>, GenericApiError> {
        val localFavorites = favoriteDao.getAllFavourites()
        val favoritesFromApiAndLocal = ApiErrorHandling
            .runWithRetries(times = 2) {
                // Local entries come first, and distinctBy keeps the first entry per key, the text
                // before the first bar. So a local "42|Home" wins over a remote "42|Work", and a
                // value with no bar uses its whole text as the key.
                val favoritesFromApi = userApi.getFavourites()
                // sin duplicados segun la primera parte del valor
                val favorites = (localFavorites.map {
                    it.toFavoriteData()
                } + favoritesFromApi)
                    .distinctBy { fav -> fav.value.split("|").getOrNull(0) ?: "" }
                    .toList()
                // The merged list is pushed back inside the retried block, so a failed save fails
                // the whole merge.
                userApi.saveFavourites(favorites)
                favorites
            }
        favoritesFromApiAndLocal
            .onSuccess {
                // mapNotNull drops any entry that toFavoriteEntity cannot turn into an entity.
                favoriteDao.saveAll(
                    it.mapNotNull { fav ->
                        fav.toFavoriteEntity(
                            dao = favoriteDao,
                            allUseSlug = stationSlugs.filterNotNull().first()
                        )
                    }
                )
            }
            .onError { _ ->
                favoriteDao.saveAll(
                    localFavorites.map {
                        // Each row keeps its id (an id of 0 inserted every favourite a second time).
                        it.copy(
                            isLocal = true
                        )
                    }
                )
            }
        // Callers get the same result that decided which branch wrote the local store.
        return favoritesFromApiAndLocal
    }
}
