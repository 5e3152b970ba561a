/*
 * Copies each emitted FavoriteData's favorite and isFavorite flag into the layout's
 * EditFavoriteViewModel.
 */
package com.ixvolix.transport.detail.ui

import favorites.FavoriteData

import kotlinx.coroutines.flow.FlowCollector

class StopDetailLayoutBindCollector(private val layout: StopDetailLayout) :
  FlowCollector<FavoriteData> {
  override suspend fun emit(value: FavoriteData) {
    val stopData = value
    layout.editFavoriteViewModel.setFavoriteData(
      stopData.favorite,
      stopData.isFavorite,
    )
  }
}
