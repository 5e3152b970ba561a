/*
 * Supplies map info windows by inflating one view binding up front. That binding is handed,
 * together with the tapped marker, to viewRenderer for every marker.
 */
package app.map

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.viewbinding.ViewBinding
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Marker

class InfoWindowAdapter(
    inflater: (LayoutInflater) -> ViewBinding,
    context: Context
) : GoogleMap.InfoWindowAdapter {

    /**
     * While unset, getInfoContents returns null for every marker.
     */
    var viewRenderer: ((Marker, ViewBinding) -> View?)? = null
    private val contentView = inflater(LayoutInflater.from(context))

    /**
     * Returning null keeps the map's default window frame, so only the contents come from
     * getInfoContents.
     */
    override fun getInfoWindow(marker: Marker): View? = null

    override fun getInfoContents(marker: Marker): View? = viewRenderer?.invoke(marker, contentView)

}
