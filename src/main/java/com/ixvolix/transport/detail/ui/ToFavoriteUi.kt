/*
 * Builds the favorite toggle model for a stop: stop results become Favorite.Stop, others
 * Favorite.Station, paired with the stop's current favorite flag.
 */
package com.ixvolix.transport.detail.ui

import com.ixvolix.commons.user.favorites.Favorite
import com.ixvolix.transport.domain.models.Stop
import app.favorites.FavoriteUi

internal fun toFavoriteUi(stop: Stop): FavoriteUi {
    val value = when (stop.isStopResult) {
        true -> Favorite.Stop(0, stop.id, "", stop.code, stop.name, stop.slug)
        false -> Favorite.Station(0, stop.id, stop.code, stop.name, stop.slug)
    }
    return FavoriteUi(stop.isFavorite, value)
}
