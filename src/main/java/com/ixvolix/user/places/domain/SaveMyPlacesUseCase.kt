package com.ixvolix.user.places.domain

import addresses.FavoriteAddressRepository
import app.favorites2.FavoriteAddress
import usecase.UseCase2

/**
 * Use case for saving the list of favorite addresses to the repository.
 */
class SaveMyPlacesUseCase(
    private val repository: FavoriteAddressRepository
) : UseCase2<List<FavoriteAddress>, Unit> {

    /**
     * The list is passed through unchanged, so empty or duplicate entries are not filtered here.
     */
    override suspend operator fun invoke(input: List<FavoriteAddress>) {
        repository.upsertFavoriteAddressList(input)
    }
}
