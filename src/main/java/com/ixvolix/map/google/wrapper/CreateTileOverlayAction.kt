/*
 * Adds a tile overlay to the GoogleMap with a newly created MapClusterRenderer as its tile
 * provider. addTileOverlay's nullable result is returned unchanged.
 */
package com.ixvolix.map.google.wrapper

import com.ixvolix.map.wrapper.models.MapTiles
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.TileOverlay
import com.google.android.gms.maps.model.TileOverlayOptions
import app.map.MapClusterRenderer

private class CreateTileOverlayAction(private val wrapper: GoogleMapsWrapper, private val factory: GoogleMap): (MapTiles) -> TileOverlay? {
    override fun invoke(mapTiles: MapTiles): TileOverlay? {
        return TileOverlayOptions().apply {
            tileProvider(MapClusterRenderer())
        }.let(factory::addTileOverlay)
    }
}
