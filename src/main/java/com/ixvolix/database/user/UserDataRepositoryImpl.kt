/*
 * Keeps the local user data in step with the session. Logout clears favorites, recent searches and
 * stored places. Authenticate fetches places, favorites and highlighted places at the same time
 * and saves what succeeds. The three fetches run as async children of one coroutineScope, so
 * authenticate returns only after all of them finish. Any single Err turns the overall result into
 * UserDataSyncFailed.
 */
package com.ixvolix.database.user

import app.auth4.AuthTokenSource
import app.places.PlaceDao
import app.places.PlaceEntity
import app.places.favorite.FavoriteAddressDao
import app.places.favorite.FavoriteAddressEntity
import app.recentsearch.dao.RecentSearchRepository
import api.result.ApiError
import api.result.EnumValue
import api.result.Result2
import com.ixvolix.commons.logic.AddressIcon
import com.ixvolix.commons.session.AuthenticationErrors
import com.ixvolix.core.result.ApiErrorHandling
import com.ixvolix.database.favorite.FavoriteDataHelper
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import api.UserApi

class UserDataRepositoryImpl(
    private val favoriteAddressDao: FavoriteAddressDao,
    private val searchDao: RecentSearchRepository,
    private val placeDao: PlaceDao,
    private val userApi: UserApi,
    private val favoriteDataHelper: FavoriteDataHelper
) : AuthTokenSource {

    override suspend fun logout() {
        favoriteAddressDao.deleteAll()
        searchDao.clear()
        // Every stored place is read first and then deleted one by one by its placeId, so n places
        // cost one read and n deletes.
        placeDao.getAll().forEach { placeDao.deleteByPlaceId(it.placeId) }
    }

    override suspend fun authenticate(): Result2<Unit, ApiError<AuthenticationErrors>> {
        return coroutineScope {
            val userPlaces = async {
                // Places are saved only when the call returns Ok. On Err nothing is written, but
                // the Err is still returned so the check below can see it.
                val result = ApiErrorHandling.runWithRetries(2) { userApi.getPlaces() }
                if (result is Result2.Ok) {
                    // Every fetched place is stored with isLocal set to false.
                    val placesEntity = result.value.map { remote ->
                        PlaceEntity(
                            placeId = remote.id,
                            name = remote.name,
                            address = remote.address,
                            lat = remote.location.latitude,
                            lng = remote.location.longitude,
                            isLocal = false
                        )
                    }
                    placeDao.saveAll(placesEntity)
                }
                result
            }

            // The result of this call joins the other two in the Err check, so a failure here also
            // fails authentication.
            val userFavorites = async { favoriteDataHelper.updateAllFavorites() }

            val userHighlightedPlaces = async {
                val result = ApiErrorHandling.runWithRetries(2) { userApi.getHighlightedPlaces() }
                if (result is Result2.Ok) {
                    // A remote id that does not parse, such as "abc", fails toIntOrNull and is
                    // stored as 0.
                    val favorites = result.value.map { remote ->
                        FavoriteAddressEntity(
                            id = remote.id.toIntOrNull() ?: 0,
                            latitude = remote.location.latitude,
                            longitude = remote.location.longitude,
                            name = remote.name,
                            // Remote icon order: home, work, study, gym, favorite, flag
                            icon = when (remote.icon.ordinal) {
                                // Icons are mapped by ordinal position, so ordinal 3 gives Gym. An
                                // ordinal above 5 throws, and that exception leaves the async
                                // block and fails the whole scope instead of producing an Err.
                                0 -> AddressIcon.Home
                                1 -> AddressIcon.Work
                                2 -> AddressIcon.Study
                                3 -> AddressIcon.Gym
                                4 -> AddressIcon.Favorite
                                5 -> AddressIcon.Flag
                                else -> throw NoWhenBranchMatchedException()
                            },
                            color = remote.color.argb,
                            address = remote.address,
                            myPlacesPosition = remote.order,
                            isLocal = false
                        )
                    }
                    favoriteAddressDao.saveAll(favorites)
                }
                result
            }
            // If any of the three children throws, awaitAll rethrows the exception and the
            // remaining siblings are cancelled.
            val results = awaitAll(userPlaces, userFavorites, userHighlightedPlaces)
            // Data from the fetches that succeeded has already been saved, even when this branch
            // reports UserDataSyncFailed.
            if (results.any { it is Result2.Err }) {
                Result2.Err(EnumValue<AuthenticationErrors>(AuthenticationErrors.UserDataSyncFailed))
            } else {
                Result2.Ok(Unit)
            }
        }
    }
}
