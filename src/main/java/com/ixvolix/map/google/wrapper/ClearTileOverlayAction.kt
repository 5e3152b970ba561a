/*
 * Singleton function object that empties a tile overlay's tile cache, so its tiles are requested
 * again.
 */
package com.ixvolix.map.google.wrapper

import com.google.android.gms.maps.model.TileOverlay

private object ClearTileOverlayAction: (TileOverlay) -> Unit {
    override fun invoke(tiles: TileOverlay) {
        tiles.clearTileCache()
    }
}
