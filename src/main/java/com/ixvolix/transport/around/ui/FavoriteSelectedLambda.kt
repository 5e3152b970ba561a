/*
 * Looks up a service's favorite state by the string id it wraps; an absent key gives null.
 */
package com.ixvolix.transport.around.ui

import com.ixvolix.commons.sharedservices.SharedServiceId
import app.favorites.FavoriteUi

internal class FavoriteSelectedLambda {
  operator fun invoke(
    serviceId: SharedServiceId,
    favorites: Map<String, FavoriteUi?>,
  ): FavoriteUi? {
    return favorites[serviceId.id]
  }
}
