/*
 * Saves an edited favourite in two steps: a place favourite is first stored as a searchable place,
 * and then the favourite is written to the favourite store along with the caller's sign-in flag.
 * Before that write, stops, places and services whose label equals their name get an empty label,
 * while lines and stations are stored as given.
 */
package com.ixvolix.user.favorites.domain

import app.favorites.FavoriteStore
import app.favorites3.SaveEditFavoriteParams
import com.ixvolix.commons.search.domain.SavePlaceUseCase
import com.ixvolix.commons.search.domain.Searchable
import com.ixvolix.commons.user.favorites.Favorite
import usecase.UseCase2

class SaveEditFavoriteUseCase(
    private val savePlaceUseCase: SavePlaceUseCase,
    private val repository: FavoriteStore
) : UseCase2<SaveEditFavoriteParams, Unit> {

    /**
     * The when below has no else branch, so each new Favorite kind needs its own case here.
     */
    override suspend fun invoke(params: SaveEditFavoriteParams) {
        (params.favorite as? Favorite.Place)
            ?.let {
                savePlaceUseCase(
                    Searchable.Place(
                        it.itemId,
                        it.name,
                        it.address,
                        it.latitude,
                        it.longitude
                    )
                )
            }

        // A label that only repeats the name is stored as empty
        val updatedFavorite = when (params.favorite) {
            is Favorite.Stop -> {
                // The match is exact and case-sensitive: a label "Main St" with the name "Main St"
                // becomes "", but a label "main st" is kept.
                if (params.favorite.name == params.favorite.label) {
                    params.favorite.withLabel("")
                } else {
                    params.favorite
                }
            }
            is Favorite.Line -> params.favorite
            is Favorite.Place -> {
                if (params.favorite.name == params.favorite.label) {
                    params.favorite.withLabel("")
                } else {
                    params.favorite
                }
            }
            is Favorite.Service -> {
                if (params.favorite.name == params.favorite.label) {
                    params.favorite.withLabel("")
                } else {
                    params.favorite
                }
            }
            is Favorite.Station -> params.favorite
        }
        repository.saveFavorite(updatedFavorite, isLoggedIn = params.isLoggedIn)
    }
}
