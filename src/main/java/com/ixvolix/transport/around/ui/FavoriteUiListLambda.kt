/*
 * Builds a map from each station id to that station's favorite state, worked out against the
 * service favorites only.
 */
package com.ixvolix.transport.around.ui

import com.ixvolix.commons.sharedservices.SharedServiceId
import com.ixvolix.commons.user.favorites.Favorite
import mappers.favoriteUiFor
import app.stations.model.Station

internal class FavoriteUiListLambda {
  operator fun invoke(
    stations: List<Station>,
    favorites: List<Favorite>,
  ): Map<String, Any?> {
    // Other Favorite kinds are dropped here. With associate, if two stations share an id, the
    // later station's value is kept.
    val idsFavorites = favorites.filterIsInstance<Favorite.Service>()
      .map { SharedServiceId(it.itemId) }

    return stations.associate { station ->
      station.id to station.favoriteUiFor(idsFavorites)
    }
  }
}
