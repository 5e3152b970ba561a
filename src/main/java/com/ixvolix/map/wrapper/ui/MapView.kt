/*
 * Hosts a map engine's view in a FrameLayout and forwards settings, listeners and camera moves to
 * a MapWrapper built at construction by a Koin-injected factory. Cluster options are read from the
 * MapView styleable attributes during init. The host calls initialize, which creates the map from
 * a saved Bundle and observes a Lifecycle. Lifecycle events are then relayed to the wrapper if it
 * implements MapLifecycleCallbacks, and onDestroy destroys the map, removes the engine view and
 * stops observing.
 */
package com.ixvolix.map.wrapper.ui

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import app.map3.MapLifecycleCallbacks
import app.map3.MapPadding
import com.ixvolix.belvotra.R
import com.ixvolix.map.wrapper.models.MapCircle
import com.ixvolix.map.wrapper.models.MapLatLng
import com.ixvolix.map.wrapper.models.MapMarker
import com.ixvolix.map.wrapper.models.MapPolygon
import com.ixvolix.map.wrapper.models.MapPolyline
import app.map2.MapConfiguration
import app.map2.MapDrawables
import app.map2.MapMove
import app.mapwrapper.MapWrapperFactory
import app.map.InfoWindowAdapter
import androidx.viewbinding.ViewBinding
import org.koin.java.KoinJavaComponent
import app.wrapper.MapWrapper
import kotlinx.coroutines.flow.Flow

class MapView(
    context: Context, attrs: AttributeSet?
) : FrameLayout(context, attrs), MapLifecycleCallbacks {

    companion object {
        const val DEFAULT_VALUE = 0
        /**
         * A null location returns at once without moving the camera.
         */
        fun animateCameraWithZoom(view: MapView, location: MapLatLng?, zoom: Float, animate: Boolean = true, duration: Int = 300) {
            view.delegate.moveCameraWithZoom(location ?: return, zoom, animate, duration)
        }

        fun animateCameraTo(view: MapView, latLng: MapLatLng, animate: Boolean = true, duration: Int = 300) {
            view.delegate.moveCamera(latLng, animate, duration)
        }
    }

    private val delegate: MapWrapper

    init {
        // The delegate must exist before the attribute block below, because those setters call
        // straight into it.
        delegate = KoinJavaComponent.inject<MapWrapperFactory>(MapWrapperFactory::class.java).value.create(
            context, attrs, 0
        )

        // Passing DEFAULT_VALUE (0) for both default-style arguments means only attrs and the
        // theme supply values.
        context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.MapView,
            DEFAULT_VALUE,
            DEFAULT_VALUE
        ).apply {
            // Styleable indices: 0 cluster color, 1 clustering, 2 default cluster behaviour
            setClusteringEnabled(getBoolean(1, false))
            setDefaultClusterBehaviourEnabled(getBoolean(2, true))
            // The colour, 0 when the attribute is absent, is written through the property below,
            // which stores it with the wrapper's setClusterRadius.
            clusterColor = getColor(0, DEFAULT_VALUE)
        }

        // The engine's own view fills this layout.
        val mapView = delegate.mapView
        addView(mapView)
    }

    var clusterColor: Int
        get() = delegate.getClusterRadius()
        set(value) {
            delegate.setClusterRadius(value)
        }

    /**
     * Every read asks the wrapper for its flow again through getEventsFlow.
     */
    val cameraEvents: Flow<MapMove>
        get() = delegate.getEventsFlow()

    fun setClusteringEnabled(enabled: Boolean) {
        delegate.setClusteringEnabled(enabled)
    }

    fun setCustomInfoWindowAdapter(adapter: InfoWindowAdapter) {
        delegate.setMarkerAdapter(adapter)
    }

    fun setDefaultClusterBehaviourEnabled(defaultBehaviourEnabled: Boolean) {
        // The default cluster behaviour flag is passed on as the wrapper's cluster-animation
        // switch.
        delegate.setClusterAnimationEnabled(defaultBehaviourEnabled)
    }

    fun setMapConfiguration(mapConfiguration: MapConfiguration) {
        delegate.setMapConfiguration(mapConfiguration)
    }

    fun setMapDrawables(mapDrawables: MapDrawables) {
        delegate.setMapDrawables(mapDrawables)
    }

    fun setMapPadding(mapPadding: MapPadding) {
        delegate.setMapPadding(mapPadding)
    }

    fun setMinMarkersToCluster(minMarkersToCluster: Int) {
        delegate.setMinMarkersToCluster(minMarkersToCluster)
    }

    fun setMinZoomToCluster(minZoomToCluster: Float) {
        delegate.setMinZoomToCluster(minZoomToCluster)
    }

    fun setOnInfoWindowShowListener(listener: (MapMarker, ViewBinding) -> View?) {
        delegate.setInfoContentsProvider(listener)
    }

    fun setOnMapCircleClickListener(listener: (MapCircle) -> Unit) {
        delegate.setOnCircleClickListener(listener)
    }

    fun setOnMapClickListener(listener: (MapLatLng) -> Unit) {
        delegate.setOnMapClickListener(listener)
    }

    fun setOnMapLongClickListener(listener: (MapLatLng) -> Unit) {
        delegate.setOnMapLongClickListener(listener)
    }

    fun setOnMapMarkerClickListener(listener: (MapMarker) -> Unit) {
        delegate.setOnMarkerClickListener(listener)
    }

    fun setOnMapPolygonClickListener(listener: (MapPolygon) -> Unit) {
        delegate.setOnPolygonClickListener(listener)
    }

    fun setOnMapPolylineClickListener(listener: (MapPolyline) -> Unit) {
        delegate.setOnPolylineClickListener(listener)
    }

    fun setSelectedMarkers(markers: Set<MapMarker>) {
        delegate.setMarkers(markers)
    }

    /** Draws the shown info window again, after its content changed. */
    fun refreshInfoWindow() {
        delegate.selectAddedMarker()
    }

    /** Moves the camera, animated, so that all of [coordinates] show with [padding] px around them. */
    fun animateCameraToBounds(coordinates: List<MapLatLng>, padding: Int) {
        // The wrapper takes padding first, then the fixed duration 300, the coordinates and
        // animate true.
        delegate.moveCameraToBounds(padding, 300, coordinates, true)
    }

    /** Moves the camera, animated, to [latLng] at [zoom]. */
    fun animateCameraTo(latLng: MapLatLng, zoom: Float) {
        delegate.moveCameraWithZoom(latLng, zoom, true, 300)
    }

    fun setZoomLevel(zoomLevel: Float) {
        delegate.setZoomLevel(zoomLevel)
    }

    /**
     * Passes the lifecycle to the wrapper first, then detaches the engine view and unregisters, so
     * this view gets no further lifecycle events.
     */
    override fun bindLifecycle(lifecycle: Lifecycle) {
        (delegate as? MapLifecycleCallbacks)?.bindLifecycle(lifecycle)

        removeAllViews()
        lifecycle.removeObserver(this)
    }

    /**
     * Creation happens in initialize, which passes the saved Bundle to createMapView.
     */
    override fun onCreate(owner: LifecycleOwner) {
        // Do nothing
    }

    override fun onStart(owner: LifecycleOwner) {
        startMapView()
    }

    override fun onPause(owner: LifecycleOwner) {
        pauseMapView()
    }

    override fun onResume(owner: LifecycleOwner) {
        resumeMapView()
    }

    /**
     * Unlike start, pause and resume, stop goes straight to the wrapper's own onStop.
     */
    override fun onStop(owner: LifecycleOwner) {
        (delegate as? MapLifecycleCallbacks)?.onStop(owner)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // The map is destroyed before bindLifecycle removes its view and unregisters this
        // observer.
        destroyMapView()
        owner.lifecycle
            .also {
                bindLifecycle(it)
            }
    }

    override fun onLowMemory() {
        (delegate as? MapLifecycleCallbacks)?.onLowMemory()
    }

    /**
     * Like the other relays, this does nothing when the wrapper does not implement
     * MapLifecycleCallbacks.
     */
    override fun pauseMapView() {
        (delegate as? MapLifecycleCallbacks)?.pauseMapView()
    }

    override fun resumeMapView() {
        (delegate as? MapLifecycleCallbacks)?.resumeMapView()
    }

    override fun startMapView() {
        (delegate as? MapLifecycleCallbacks)?.startMapView()
    }

    override fun destroyMapView() {
        (delegate as? MapLifecycleCallbacks)?.destroyMapView()
    }

    override fun createMapView(savedInstanceState: Bundle?) {
        (delegate as? MapLifecycleCallbacks)?.createMapView(savedInstanceState)
    }

    /**
     * No lifecycle event here calls this, so the host must call it to keep map state.
     */
    override fun saveMapState(outState: Bundle) {
        (delegate as? MapLifecycleCallbacks)?.saveMapState(outState)
    }

    /**
     * Within this class createMapView is called only here, so the map is never created unless
     * initialize runs.
     */
    fun initialize(outState: Bundle?, owner: Lifecycle) {
        // The map is created from the saved state before this view is handed to owner.
        createMapView(outState)
        // Registering after creation is safe even if the owner has already started, because a
        // LifecycleRegistry replays onStart and onResume to a new observer up to its current
        // state.
        owner.addObserver(this)
    }
}
