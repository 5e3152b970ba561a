/*
 * Converts a search result place into a detail Place, copying its fields and marking it favourite
 * when the favourite store's first emission for that id as a place-type favourite is non-null.
 */
package com.ixvolix.transport.detail.domain

import com.ixvolix.commons.search.domain.Searchable
import app.favorites.FavoriteStore
import app.favorites3.FavoriteQueryParams
import com.ixvolix.commons.user.favorites.FavoriteType
import kotlinx.coroutines.flow.first
import usecase.UseCase2

class GetPlacesFromResult(private val favoriteDataSource: FavoriteStore) : UseCase2<Searchable.Place, Place> {

    override suspend fun invoke(input: Searchable.Place): Place = input.run {
        Place(
            id = id,
            name = name,
            address = address,
            latitude = latitude,
            longitude = longitude,
            isFavorite = favoriteDataSource.getFavorite(FavoriteQueryParams(id, FavoriteType.Place)).first() != null
        )
    }

}
