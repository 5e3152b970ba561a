/*
 * Single-method callback that receives a selected marker together with its FavouritesListUiData
 * item.
 */
package app.home.map

import com.ixvolix.map.wrapper.models.MapMarker
import favorites.model.FavouritesListUiData

fun interface MarkerSelectListener {
    fun onMarkerSelected(item: FavouritesListUiData, marker: MapMarker)
}
