package app.map

import com.ixvolix.map.google.toLatLng
import com.ixvolix.map.wrapper.models.MapMarker
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.maps.android.clustering.ClusterItem

class MapClusterItem(val mapMarker: MapMarker) : ClusterItem {

    /**
     * Null until ClusterRenderer.onClusterItemRendered stores the rendered marker here.
     */
    var marker: Marker? = null

    override fun getSnippet(): String = mapMarker.snippet

    /**
     * Converted from the wrapper position anew on every call.
     */
    override fun getPosition(): LatLng = mapMarker.position.toLatLng()

    override fun getTitle(): String = mapMarker.title

    // Items keep the default z-index of their markers.
    override fun getZIndex(): Float? = null
}
