package com.ixvolix.belvotra.map;

import com.google.android.gms.maps.model.UrlTileProvider;

/**
 * The older Java version's base of a WMS tile layer, written from its caller (TileProviderFactory): the bounds of a
 * map tile in Web Mercator metres (EPSG:3857), as a WMS request names them, in the order minX, maxX, minY, maxY.
 */
public abstract class WMSTileProvider extends UrlTileProvider {
    private static final double ORIGIN_SHIFT = 20037508.34789244;

    public WMSTileProvider(int width, int height) {
        super(width, height);
    }

    /** Tile x grows eastwards from -ORIGIN_SHIFT and tile y southwards from +ORIGIN_SHIFT; zoom 0 is one tile. */
    protected double[] getBoundingBox(int x, int y, int zoom) {
        double tileSize = 2 * ORIGIN_SHIFT / Math.pow(2, zoom);
        double minX = -ORIGIN_SHIFT + x * tileSize;
        double maxY = ORIGIN_SHIFT - y * tileSize;
        return new double[] {minX, minX + tileSize, maxY - tileSize, maxY};
    }
}
