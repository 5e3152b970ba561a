/*
 * Reorders favourites by launching updateFavoriteOrder in the given scope with the pair's first
 * and second ints; invoke returns before the store is updated.
 */
package com.ixvolix.transport.favorites.domain

import favorites.usecases.UpdateFavoritesOrderUseCase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.favorites.FavoriteStore

internal class UpdateFavoritesOrderUseCaseImpl(
    private val repository: FavoriteStore,
    private val scope: CoroutineScope,
) : UpdateFavoritesOrderUseCase {
    override fun invoke(params: Pair<Int, Int>) {
        scope.launch {
            repository.updateFavoriteOrder(params.first, params.second)
        }
    }
}
