/*
 * Reduces each favorite state to a boolean, keeping the keys; a null state counts as not favorite.
 */
package com.ixvolix.transport.around.ui

import app.favorites.FavoriteUi

internal class IsFavoriteLambda {
  operator fun <T : Any> invoke(
    favoriteUiMap: Map<T, FavoriteUi?>,
  ): Map<T, Boolean> {
    return favoriteUiMap.mapValues { (_, ui) ->
      ui?.isFavorite ?: false
    }
  }
}
