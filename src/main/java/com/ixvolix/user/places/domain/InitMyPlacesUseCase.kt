package com.ixvolix.user.places.domain

import addresses.FavoriteAddressRepository
import usecase.UseCase2

/**
 * Use case for initializing the list of favorite addresses in the repository.
 */
class InitMyPlacesUseCase(
    private val favoriteAddressRepository: FavoriteAddressRepository
) : UseCase2<Unit, Unit> {
    override suspend operator fun invoke(input: Unit) {
        // Always passes a fixed 4 to initialize; callers cannot change this argument.
        favoriteAddressRepository.initFavoriteAddresses(4)
    }
}
