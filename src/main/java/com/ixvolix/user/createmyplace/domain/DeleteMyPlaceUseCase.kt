/*
 * Removes a favorite address by passing it unchanged to the repository's delete call; nothing is
 * returned to the caller.
 */
package com.ixvolix.user.createmyplace.domain

import app.favorites2.FavoriteAddress
import addresses.FavoriteAddressRepository
import usecase.UseCase2

class DeleteMyPlaceUseCase(
    private val repository: FavoriteAddressRepository
) : UseCase2<FavoriteAddress, Unit> {

    override suspend fun invoke(input: FavoriteAddress) {
        repository.deleteFavoriteAddress(input)
    }
}
