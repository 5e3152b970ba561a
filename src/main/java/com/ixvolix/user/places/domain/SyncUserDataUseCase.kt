package com.ixvolix.user.places.domain

import addresses.FavoriteAddressRepository
import app.favorites.FavoriteStore
import app.search2.RecentSearchRepository
import usecase.UseCase2

/**
 * Use case for synchronizing user data across the local repositories.
 */
class SyncUserDataUseCase(
    private val favoriteAddressRepository: FavoriteAddressRepository,
    private val favoriteRepository: FavoriteStore,
    private val placesRepository: RecentSearchRepository
) : UseCase2<Unit, Unit> {

    /**
     * Steps run sequentially: addresses sync before places and favorites. An exception skips the
     * remaining steps.
     */
    override suspend fun invoke(input: Unit) {
        favoriteAddressRepository.syncFavoriteAddressList()
        placesRepository.syncPlaces()
        favoriteRepository.syncFavorites()
    }
}
