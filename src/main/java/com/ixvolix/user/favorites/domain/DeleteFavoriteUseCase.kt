package com.ixvolix.user.favorites.domain

import app.favorites.FavoriteStore
import app.favorites3.DeleteFavoriteParams
import com.ixvolix.commons.search.domain.DeletePlaceUseCase
import com.ixvolix.commons.search.domain.PlaceId
import com.ixvolix.commons.search.domain.Searchable
import com.ixvolix.commons.user.favorites.Favorite
import usecase.UseCase2

class DeleteFavoriteUseCase(
    private val deletePlaceUseCase: DeletePlaceUseCase,
    private val repository: FavoriteStore
) : UseCase2<DeleteFavoriteParams, Unit> {

    /**
     * Only a Place favorite has a stored place to delete, and that happens first; every other kind
     * goes straight to the favorite update.
     */
    override suspend fun invoke(params: DeleteFavoriteParams) {
        (params.favorite as? Favorite.Place)
            ?.let {
                val place = Searchable.Place(
                    it.itemId,
                    it.name,
                    it.address,
                    it.latitude,
                    it.longitude
                )
                deletePlaceUseCase(PlaceId(place.id))
                // The place sheet's favourite has no row id (0): its row goes by the place's id.
                repository.removeFavorite(place.id)
            }

        // Runs for every favorite kind, keyed by favoriteId; a signed-in user's remaining list is sent.
        repository.deleteFavorite(params.favorite.favoriteId.toString(), sync = params.isLoggedIn)
    }
}
