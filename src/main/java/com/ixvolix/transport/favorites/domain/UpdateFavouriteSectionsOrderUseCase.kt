/*
 * Moves a favourite section by launching updateFavoritePosition in the given scope with the pair's
 * two ints; invoke returns before the write finishes.
 */
package com.ixvolix.transport.favorites.domain

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.favorites.FavoriteStore
import usecase.UseCase

class UpdateFavouriteSectionsOrderUseCase(
    private val repository: FavoriteStore,
    private val scope: CoroutineScope,
) : UseCase<Pair<Int, Int>, Unit> {
    override fun invoke(params: Pair<Int, Int>) {
        scope.launch {
            repository.updateFavoritePosition(params.first, params.second)
        }
    }
}
