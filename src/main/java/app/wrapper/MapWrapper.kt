/*
 * Declares what a map engine gives the map screen: its own view, a flow of camera moves as MapMove
 * events and a state flow of whether clustering is active, plus calls that move the camera, set
 * markers, padding and drawables, and tune clustering. Click and info callbacks are plain Kotlin
 * lambdas, so callers never handle an engine's own listener types.
 */
package app.wrapper

import android.view.View
import androidx.viewbinding.ViewBinding
import app.map.InfoWindowAdapter
import app.map2.MapConfiguration
import app.map2.MapDrawables
import app.map2.MapMove
import app.map3.MapPadding
import com.ixvolix.map.wrapper.models.MapCircle
import com.ixvolix.map.wrapper.models.MapLatLng
import com.ixvolix.map.wrapper.models.MapMarker
import com.ixvolix.map.wrapper.models.MapPolygon
import com.ixvolix.map.wrapper.models.MapPolyline
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

/**
 * A map engine behind MapView: camera, drawables, clustering and listeners.
 */
interface MapWrapper {
    /** The engine's own view, which MapView shows. */
    val mapView: View
    fun getEventsFlow(): Flow<MapMove>
    /**
     * A StateFlow, so a new collector gets the current clustering state at once, not only later
     * changes.
     */
    fun getClusteringActiveFlow(): StateFlow<Boolean>
    fun setDefaultCamera(latLng: MapLatLng)
    fun selectAddedMarker()
    fun setMapConfiguration(mapConfiguration: MapConfiguration)
    fun moveCameraWithZoom(latLng: MapLatLng, zoom: Float, animate: Boolean, duration: Int)
    fun moveCamera(latLng: MapLatLng, animate: Boolean, duration: Int)
    /**
     * Takes the points themselves rather than a prepared bounds object, together with pixel
     * padding and a duration.
     */
    fun moveCameraToBounds(padding: Int, duration: Int, points: List<MapLatLng>, animate: Boolean)
    fun setOnMarkerClickListener(listener: (MapMarker) -> Unit)
    fun setOnMapClickListener(listener: (MapLatLng) -> Unit)
    fun setOnMapLongClickListener(listener: (MapLatLng) -> Unit)
    fun setOnPolylineClickListener(listener: (MapPolyline) -> Unit)
    fun setOnCircleClickListener(listener: (MapCircle) -> Unit)
    fun setOnPolygonClickListener(listener: (MapPolygon) -> Unit)
    /**
     * The provider may return null for a marker.
     */
    fun setInfoContentsProvider(provider: (MapMarker, ViewBinding) -> View?)
    fun setMinZoomToCluster(zoom: Float)
    fun setZoomLevel(level: Float)
    fun setMapDrawables(mapDrawables: MapDrawables)
    fun getClusterRadius(): Int
    fun setClusterRadius(radius: Int)
    fun setMarkers(value: Set<MapMarker>)
    fun setMinMarkersToCluster(count: Int)
    fun setClusterAnimationEnabled(enabled: Boolean)
    fun setClusteringEnabled(enabled: Boolean)
    fun setMarkerAdapter(adapter: InfoWindowAdapter)
    fun setMapPadding(mapPadding: MapPadding)
}
