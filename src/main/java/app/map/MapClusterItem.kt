package app.map

import com.ixvolix.map.google.toLatLng
import com.ixvolix.map.wrapper.models.MapMarker
import com.google.android.gms.maps.model.LatLng

class MapClusterItem(val mapMarker: MapMarker) : hk.b_2 {

    /**
     * Null until ClusterRenderer.p stores the rendered marker here.
     */
    var marker: uf.e_2? = null

    override fun a(): String = mapMarker.snippet

    /**
     * Converted from the wrapper position anew on every call.
     */
    override fun getPosition(): LatLng = mapMarker.position.toLatLng()

    override fun getTitle(): String = mapMarker.title
}
