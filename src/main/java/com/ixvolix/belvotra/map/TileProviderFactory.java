/*
 * Supplies a map overlay whose 256×256 transparent PNG tiles are fetched from a MapServer export
 * endpoint. Each tile's bounding box is inserted into the URL template.
 */
package com.ixvolix.belvotra.map;

import com.google.android.gms.maps.model.TileProvider;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Locale;

public class TileProviderFactory {

    private static final String GEOSERVER_FORMAT = "https://ide.amb.cat/geoserveis/rest/services/xarxa_pedalable_3857/MapServer/export?bbox=%f,%f,%f,%f&size=256,256&format=image/png&transparent=true&f=image";


    //TILE PROVIDER FOR XARXA PEDALABLE


    /**
     * Returns a tile provider that retrieves 256x256 pixel images of the xarxa pedalable
     * from the map server
     */
    public static TileProvider getTileProvider() {

        // Both numbers match the size requested in the URL template, so server images line up with
        // map tiles.
        return new WMSTileProvider(256, 256) {

            @Override
            public synchronized URL getTileUrl(int x, int y, int zoom) {
                double[] bbox = getBoundingBox(x, y, zoom);
                // Locale.US keeps '.' as the decimal separator, so comma locales don't corrupt the
                // bbox query. The values fill the template in index order 0, 2, 1, 3.
                String s = String.format(Locale.US, GEOSERVER_FORMAT, bbox[0], bbox[2], bbox[1], bbox[3]);
                URL url = null;
                try {
                    url = new URL(s);
                } catch (MalformedURLException e) {
                    // A malformed URL can only come from the constant template, so it is raised as
                    // an AssertionError rather than returned as null.
                    throw new AssertionError(e);
                }
                return url;
            }
        };
    }

}
