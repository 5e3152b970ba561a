/*
 * Turns each favorite state into a full or outline favorite drawable, keeping the keys; a null
 * state gives a null icon.
 */
package com.ixvolix.transport.around.ui

import com.ixvolix.belvotra.R
import app.favorites.FavoriteUi

internal class FavoriteIconsLambda {
  operator fun <T : Any> invoke(
    favoriteUiMap: Map<T, FavoriteUi?>,
  ): Map<T, Int?> {
    return favoriteUiMap.mapValues { (_, ui) ->
      ui?.let { if (it.isFavorite) R.drawable.ic_fav_full else R.drawable.ic_fav_outline }
    }
  }
}
