/*
 * Hands the given favorite address straight to the repository's upsert call, adding no checks or
 * mapping, and returns Unit.
 */
package com.ixvolix.user.createmyplace.domain

import app.favorites2.FavoriteAddress
import addresses.FavoriteAddressRepository
import usecase.UseCase2

class CreateMyPlaceUseCase(
    private val repository: FavoriteAddressRepository,
) : UseCase2<FavoriteAddress, Unit> {

    override suspend fun invoke(input: FavoriteAddress) {
        repository.upsertFavoriteAddress(input)
    }
}
