package app.map

import com.google.android.gms.maps.model.UrlTileProvider
import java.net.URL
import java.util.Locale

/**
 * The bike-lane tile provider of MapTiles.BikeLanes: 256x256 PNG tiles of the cycle network,
 * requested by bounding box (EPSG:3857) from the map server.
 */
class MapClusterRenderer : UrlTileProvider(TILE_SIZE, TILE_SIZE) {

    override fun getTileUrl(x: Int, y: Int, zoom: Int): URL {
        // Web Mercator extent of tile (x, y) at this zoom: minX, minY, maxX, maxY.
        val tileSpan = 2 * ORIGIN_SHIFT / (1 shl zoom)
        val minX = -ORIGIN_SHIFT + x * tileSpan
        val maxY = ORIGIN_SHIFT - y * tileSpan
        // Locale.US keeps '.' as the decimal separator inside the comma-separated bbox.
        return URL(String.format(Locale.US, TILE_URL_FORMAT, minX, maxY - tileSpan, minX + tileSpan, maxY))
    }

    private companion object {
        const val TILE_SIZE = 256
        const val ORIGIN_SHIFT = 20037508.34789244 // PI * earth radius (6378137 m)
        const val TILE_URL_FORMAT = "https://ide.amb.cat/geoserveis/rest/services/xarxa_pedalable_3857/MapServer/export?bbox=%f,%f,%f,%f&size=256,256&format=image/png&transparent=true&f=image"
    }
}
