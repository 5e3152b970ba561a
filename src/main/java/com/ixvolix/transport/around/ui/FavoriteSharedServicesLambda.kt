/*
 * Keeps only the stations that are FavoriteStation instances, in their original order.
 */
package com.ixvolix.transport.around.ui

import favorites.FavoriteStation
import app.stations.model.Station

internal class FavoriteSharedServicesLambda {
  operator fun invoke(
    aroundSharedServices: List<Station>,
  ): List<Station> {
    return aroundSharedServices.filter { it is FavoriteStation }
  }
}
