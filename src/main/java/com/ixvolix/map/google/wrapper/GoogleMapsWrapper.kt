/*
 * Wraps a Google Maps MapView behind the MapWrapper interface. It forwards lifecycle calls to the
 * view and, once createMapView has obtained the map asynchronously, applies the stored camera,
 * padding, style, settings and click listeners. Callers hand over plain model objects (markers,
 * polylines, circles, polygons and tiles), and each change is stored and schedules drawMap, which
 * diffs them against the objects already added and removes or adds only the difference. Depending
 * on the clustering flag, markers go either to a cluster manager or straight onto the map. Their
 * icons come from a bitmap cache that fills asynchronously and triggers a redraw. Setters only
 * record state while there is no map, so nothing is drawn until createMapView has run, and
 * destroyMapView drops the map so later draws return early.
 */
package com.ixvolix.map.google.wrapper

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.os.Bundle
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.OvershootInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import app.dispatchers.FrontCoroutinesParams
import app.map.ClusterRenderer
import app.map.DiffResult
import app.map.InfoWindowAdapter
import app.map.MapClusterItem
import app.map.MapClusterRenderer
import app.map.MapLayoutListener
import app.map.ClusterIconAnimationListener
import app.map2.MapConfiguration
import app.map2.MapDrawables
import app.map2.MapMove
import androidx.viewbinding.ViewBinding
import com.ixvolix.belvotra.R
import app.map3.MapLifecycleCallbacks
import app.map3.MapPadding
import app.wrapper.MapWrapper
import com.ixvolix.map.google.addMapCircle
import com.ixvolix.map.google.addMapMarker
import com.ixvolix.map.google.addMapPolygon
import com.ixvolix.map.google.addMapPolyline
import com.ixvolix.map.google.createMarkerBitmap
import com.ixvolix.map.google.removeFromMap
import com.ixvolix.map.google.toLatLng
import com.ixvolix.map.google.toMapLatLng
import com.ixvolix.map.google.toMapMove
import com.ixvolix.map.google.updateCamera
import com.ixvolix.map.wrapper.models.MapCircle
import com.ixvolix.map.wrapper.models.MapLatLng
import com.ixvolix.map.wrapper.models.MapMarker
import com.ixvolix.map.wrapper.models.MapPolygon
import com.ixvolix.map.wrapper.models.MapPolyline
import com.ixvolix.map.wrapper.models.MapTiles
import com.ixvolix.map.wrapper.models.MapThemedIcon
import com.ixvolix.map.wrapper.models.MapType
import com.ixvolix.map.wrapper.models.MarkerIconKey
import com.ixvolix.map.wrapper.models.MarkerShape
import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.Circle
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.Polygon
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.TileOverlay
import com.google.android.gms.maps.model.TileOverlayOptions
import com.google.maps.android.clustering.ClusterManager
import com.google.maps.android.clustering.view.DefaultClusterRenderer
import com.google.maps.android.collections.MarkerManager
import com.google.maps.android.ktx.cameraIdleEvents
import com.google.maps.android.ktx.cameraMoveEvents
import com.google.maps.android.ktx.cameraMoveStartedEvents
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.MarkerOptions
import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import org.koin.java.KoinJavaComponent
import timber.log.Timber

class GoogleMapsWrapper(
    private val context: Context,
    attrs: AttributeSet?,
    defStyle: Int
) : MapWrapper, MapLifecycleCallbacks {

    /**
     * Resolved lazily through Koin on first use; it supplies both coroutine scopes used by this
     * class.
     */
    private val mapSettings by KoinJavaComponent.inject<FrontCoroutinesParams>(FrontCoroutinesParams::class.java)
    /**
     * With no attributes the single-argument MapView constructor is used and defStyle is ignored;
     * either way the view fills its FrameLayout parent.
     */
    override val mapView: MapView = when (attrs) {
        null -> MapView(context)
        else -> MapView(context, attrs, defStyle)
    }.also {
        it.layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        )
    }

    /**
     * Holds the camera event flow of the current map, or null before the map is ready and after
     * destroyMapView.
     */
    private val eventsFlowState = MutableStateFlow<Flow<MapMove>?>(null)
    /**
     * Null values are filtered out and flatMapLatest switches collection to the newest map's flow,
     * so collectors see no events until createMapView has obtained a map.
     */
    private val eventsFlow: Flow<MapMove> = eventsFlowState.filterNotNull().flatMapLatest { it }

    override fun getEventsFlow() = eventsFlow

    /**
     * The map obtained in createMapView; it is null until then and again after destroyMapView, and
     * the methods that touch the map check it first.
     */
    private var mapObjectFactory: GoogleMap? = null
    private var mapScope: CoroutineScope? = null

    /**
     * Icon bitmaps keyed by icon key, shared by all markers with the same key;
     * generateBitmapIfNotExisting fills it, and it is read when marker options are built and when
     * icons are animated.
     */
    private val bitmapCache = LinkedHashMap<MarkerIconKey, Bitmap>()
    private var clusterAnimationEnabled: Boolean = true
    /**
     * Last level given to setZoomLevel, used only to tell whether a new level differs from it.
     */
    private var zoomLevel = 2f
    private var clusterRadius: Int = 0

    /**
     * True while the zoom level is below the renderer's minimum clustering zoom, as computed in
     * setZoomLevel.
     */
    private val clusteringActiveState = MutableStateFlow(false)

    override fun getClusteringActiveFlow(): StateFlow<Boolean> = clusteringActiveState

    /**
     * Drawables as last passed to setMapDrawables, with marker selection already applied; drawMap
     * reads this snapshot.
     */
    private var mapDrawables = MapDrawables()
    /**
     * Selection sets: setMarkers moves the current set into previousMarkers before storing the new
     * one, so setMapDrawables can tell which markers were just deselected.
     */
    private var previousMarkers: Set<MapMarker> = emptySet()
    private var currentMarkers: Set<MapMarker> = emptySet()

    private var mapConfiguration = MapConfiguration()

    private var isClusteringEnabled: Boolean = false
    private var clusterManager: ClusterManager<MapClusterItem>? = null
    private var markerAdapter: InfoWindowAdapter? = null
    private var clusterRenderConfig: MarkerManager.Collection? = null
    /**
     * Markers handed to the cluster manager, keyed by model; used only while clustering is
     * enabled.
     */
    private val clusterItems = ConcurrentHashMap<MapMarker, MapClusterItem>()
    /**
     * Markers added straight to the map, filled only while clustering is off; this map and the
     * shape maps below record what is on the map, so drawMap can diff against them and click
     * listeners can map an object back to its model.
     */
    private val addedMapMarkers = ConcurrentHashMap<MapMarker, Marker>()
    private val addedPolylines = ConcurrentHashMap<MapPolyline, Polyline>()
    private val addedCircles = ConcurrentHashMap<MapCircle, Circle>()
    private val addedPolygons = ConcurrentHashMap<MapPolygon, Polygon>()
    private val addedTiles = ConcurrentHashMap<MapTiles, TileOverlay>()

    /**
     * Diffing and drawing run in this scope on the CPU dispatcher, separate from mapScope.
     */
    private val clusterScope = mapSettings.createScope(dispatcher = mapSettings.dispatchers.cpu)
    private var drawJob: Job? = null
    /**
     * Serialises drawMap: it is locked before a draw job is launched and unlocked when that job
     * ends.
     */
    private val drawMutex = Mutex()

    private var redrawJob: Job? = null
    /**
     * Diffs from the latest drawMap run, kept in fields so generateDrawablesForMarkers can read
     * the marker diffs.
     */
    private var markerDiff: DiffResult<MapMarker>? = null
    private var overlayMarkerDiff: DiffResult<MapMarker>? = null
    private var polylineDiff: DiffResult<MapPolyline>? = null
    private var circleDiff: DiffResult<MapCircle>? = null
    private var polygonDiff: DiffResult<MapPolygon>? = null
    private var tilesDiff: DiffResult<MapTiles>? = null

    private var markerClickListener: ((MapMarker) -> Unit)? = null
    private var mapClickListener: ((MapLatLng) -> Unit)? = null
    private var mapLongClickListener: ((MapLatLng) -> Unit)? = null
    private var polylineClickListener: ((MapPolyline) -> Unit)? = null
    private var circleClickListener: ((MapCircle) -> Unit)? = null
    private var polygonClickListener: ((MapPolygon) -> Unit)? = null
    private var infoContentsProvider: ((MapMarker, ViewBinding) -> View?)? = null

    /**
     * Turns a Google marker back into its model for the info contents provider; a marker not found
     * in addedMapMarkers, or held under more than one key, gives null.
     */
    private val onGetInfoContents: (Marker, ViewBinding) -> View? = { marker, binding ->
        val mapMarker = keyForValue(marker, addedMapMarkers)
        if (mapMarker != null) infoContentsProvider?.invoke(mapMarker, binding) else null
    }

    /**
     * Requested camera target and zoom, kept so createMapView can apply them when the map arrives
     * after the request.
     */
    private var cameraTarget: MapLatLng? = null
    private var cameraZoom: Float? = null

    /**
     * Padding and bounds are kept for the same reason; in createMapView, bounds with padding take
     * priority over target and zoom.
     */
    private var mapPadding: MapPadding? = null
    private var bounds: LatLngBounds? = null
    private var boundsPadding: Int? = null
    /**
     * When true, bounds moves use the map's own size; otherwise the display's full pixel width and
     * height are passed.
     */
    var usePixelBounds: Boolean = false

    /**
     * Sets a camera only when none has been requested yet, so any earlier moveCamera wins; zoom 16
     * is stored with it, and a later moveCamera without zoom keeps that zoom.
     */
    override fun setDefaultCamera(latLng: MapLatLng) {
        if (cameraTarget == null) {
            cameraTarget = latLng
            cameraZoom = 16f
        }
    }

    /**
     * The wrapper observes the lifecycle itself, so the owner's events reach the map view through
     * the callbacks below.
     */
    override fun bindLifecycle(lifecycle: Lifecycle) {
        lifecycle.addObserver(this)
    }

    /**
     * Does nothing: the map view is created in createMapView, which takes the saved state bundle.
     */
    override fun onCreate(owner: LifecycleOwner) {
    }

    override fun onStart(owner: LifecycleOwner) = startMapView()

    override fun onResume(owner: LifecycleOwner) = resumeMapView()

    override fun onPause(owner: LifecycleOwner) = pauseMapView()

    override fun onStop(owner: LifecycleOwner) = stopMapView()

    override fun onDestroy(owner: LifecycleOwner) = destroyMapView()

    // The map view passes each lifecycle call on to the map once it exists.
    override fun startMapView() {
        mapView.onStart()
    }

    /**
     * The logo is hidden before resuming, and again after the map loads and after the settings
     * change.
     */
    override fun resumeMapView() {
        hideLogo()
        mapView.onResume()
    }

    override fun pauseMapView() {
        mapView.onPause()
    }

    fun stopMapView() {
        mapView.onStop()
    }

    /**
     * Cancelling mapScope stops coroutines launched on it, and clearing the map reference makes
     * drawMap return at once and the camera methods do nothing.
     */
    override fun destroyMapView() {
        mapView.onDestroy()
        mapScope?.cancel()
        mapScope = null
        mapObjectFactory = null
        eventsFlowState.value = null
    }

    override fun onLowMemory() {
        mapView.onLowMemory()
    }

    override fun saveMapState(outState: Bundle) {
        mapView.onSaveInstanceState(outState)
    }

    /**
     * Must run before any other map call takes effect: it creates the view, then obtains the map
     * asynchronously and replays everything stored in the meantime.
     */
    override fun createMapView(bundle: Bundle?) {
        mapView.onCreate(bundle)
        // The layout listener is added only while the tree observer is still alive, because a dead
        // observer refuses new listeners.
        if (mapView.viewTreeObserver.isAlive) {
            mapView.viewTreeObserver.addOnGlobalLayoutListener(MapLayoutListener(this))
        }

        val scope = mapSettings.createScope()
        mapScope = scope
        // Everything below runs inside mapScope after getMapAsync delivers the map.
        scope.launch {
            // suspendCoroutine turns the getMapAsync callback into a suspension point, and the map
            // reference is set before any stored state is applied.
            mapObjectFactory = suspendCoroutine<GoogleMap> { continuation ->
                mapView.getMapAsync { continuation.resume(it) }
            }

            // Snapshots of the stored state, taken once the map exists.
            val googleMap = mapObjectFactory
            val target = cameraTarget
            val zoom = cameraZoom
            val currentBounds = bounds
            val currentBoundsPadding = boundsPadding

            // Priority is bounds with padding first, then target with zoom, then target alone,
            // then zoom alone. Example: setDefaultCamera(p) followed by moveCameraToBounds(40,
            // 300, [a, b], true) before the map is ready gives a bounds update with padding 40,
            // and p is not used.
            val cameraUpdate: CameraUpdate? = when {
                // The Maps SDK accepts this overload only once the map has been laid out, because
                // it sizes the bounds to the map.
                currentBounds != null && currentBoundsPadding != null && usePixelBounds -> CameraUpdateFactory.newLatLngBounds(currentBounds, currentBoundsPadding)
                currentBounds != null && currentBoundsPadding != null -> CameraUpdateFactory.newLatLngBounds(currentBounds, mapView.resources.displayMetrics.widthPixels, mapView.resources.displayMetrics.heightPixels, currentBoundsPadding)
                target != null && zoom != null -> CameraUpdateFactory.newLatLngZoom(target.toLatLng(), zoom)
                target != null -> CameraUpdateFactory.newLatLng(target.toLatLng())
                zoom != null -> CameraUpdateFactory.zoomTo(zoom)
                else -> null
            }

            // Padding is set before the camera move, so the move targets the padded area.
            val padding = mapPadding
            if (padding != null && googleMap != null) {
                googleMap.setPadding(padding.left, padding.top, padding.right, padding.bottom)
            }

            if (cameraUpdate != null && googleMap != null) {
                googleMap.moveCamera(cameraUpdate)
            }

            // The cluster manager must exist before drawMap runs, so that markers go to it when
            // clustering is on.
            initializeClusterManager()

            // drawMap launches its work on clusterScope and returns, so the style and listeners
            // below do not wait for the draw to finish.
            drawMap()

            try {
                // setMapStyle returns false when the style cannot be parsed; styleApplied is null
                // if there is no map, so only an explicit false is logged.
                val styleApplied = mapObjectFactory?.let { styledMap ->
                    val options = MapStyleOptions.loadRawResourceStyle(mapView.context, R.raw.map_style)
                    styledMap.setMapStyle(options)
                }
                if (styleApplied == false) {
                    Timber.tag("maps_error").d("Map style parsing failed.")
                }
            } catch (e: Resources.NotFoundException) {
                Timber.tag("maps_error").e("Can't find map style. Error: $e")
            }

            // Applies the stored configuration, which may have been set before the map existed.
            applyMapSettings()

            // Publishing this map's flow makes collectors of getEventsFlow switch to its camera
            // events.
            mapObjectFactory?.also { eventsMap ->
                eventsFlowState.value = getEventsFlow(eventsMap)
            }

            hideLogo()

            val listenerMap = mapObjectFactory
            if (listenerMap != null) {
                // Each shape listener maps the clicked object back to its model; clicks on objects
                // missing from the tracking maps are ignored.
                listenerMap.setOnPolylineClickListener { polyline ->
                    keyForValue(polyline, addedPolylines)?.let { polylineClickListener?.invoke(it) }
                }
                listenerMap.setOnPolygonClickListener { polygon ->
                    keyForValue(polygon, addedPolygons)?.let { polygonClickListener?.invoke(it) }
                }
                // Uses markerAdapter as it is now; an adapter set later reaches only the cluster
                // marker collection, through setMarkerAdapter.
                listenerMap.setInfoWindowAdapter(markerAdapter)
                // With clustering on, the cluster manager hands marker clicks to its cluster and
                // item listeners.
                listenerMap.setOnMarkerClickListener { marker ->
                    val manager = clusterManager
                    // The manager's own return value decides whether the default click behaviour
                    // runs.
                    if (manager != null) {
                        manager.onMarkerClick(marker)
                    } else {
                        keyForValue(marker, addedMapMarkers)?.let { markerClickListener?.invoke(it) }
                        // Returning true consumes the click, so the map neither centres on the
                        // marker nor opens its info window.
                        true
                    }
                }
                listenerMap.setOnCircleClickListener { circle ->
                    keyForValue(circle, addedCircles)?.let { circleClickListener?.invoke(it) }
                }
                // Both map click listeners convert the SDK position into a MapLatLng before
                // calling the stored listener, if there is one.
                listenerMap.setOnMapClickListener { latLng -> mapClickListener?.invoke(latLng.toMapLatLng()) }
                listenerMap.setOnMapLongClickListener { latLng -> mapLongClickListener?.invoke(latLng.toMapLatLng()) }
            }
        }
    }

    /**
     * Merges four streams into one flow of MapMove values: each move start with its reason, each
     * move, a single Idle emitted as soon as collection starts so the current position is known
     * without waiting for a move, and an Idle after each camera stop.
     */
    private fun getEventsFlow(googleMap: GoogleMap): Flow<MapMove> = merge(
        googleMap.cameraMoveStartedEvents().map { reason -> googleMap.toMapMove(reason) },
        googleMap.cameraMoveEvents().map { googleMap.toMapMove { position, region -> MapMove.Move(position, region) } },
        flow { emit(googleMap.toMapMove { position, region -> MapMove.Idle(position, region) }) },
        googleMap.cameraIdleEvents().map { googleMap.toMapMove { position, region -> MapMove.Idle(position, region) } },
    )

    /**
     * Looks up a child view by a fixed id and hides it; nothing happens when there is no such
     * view.
     */
    fun hideLogo() {
        mapView.findViewById<ImageView>(0x2)?.let {
            it.visibility = View.GONE
        }
    }

    /**
     * Builds a new cluster manager when clustering is on, or sets clusterManager to null when it
     * is off, which sends marker clicks straight to markerClickListener. Without a map it returns
     * without changing anything, and createMapView calls it again once the map exists.
     */
    fun initializeClusterManager() {
        val googleMap = mapObjectFactory ?: return
        var manager: ClusterManager<MapClusterItem>? = null
        if (isClusteringEnabled) {
            manager = ClusterManager(context, googleMap)
            // The renderer gets applyMarkerOptions, so clustered markers use the same cached icons
            // and alpha as direct markers.
            val renderer: DefaultClusterRenderer<MapClusterItem> = ClusterRenderer(
                context,
                googleMap,
                manager,
                clusterAnimationEnabled,
                clusterRadius,
            ) { options: MarkerOptions, marker: MapMarker ->
                applyMarkerOptions(options, marker)
            }
            // The library's cluster transition animation is turned off whatever
            // clusterAnimationEnabled holds; that flag is passed to the renderer separately.
            renderer.setAnimation(false)
            // setRenderer moves the cluster manager's listeners over to the new renderer and
            // reclusters.
            manager.setRenderer(renderer)
            // The manager's marker collection holds the info window adapter for the markers it
            // owns; setMarkerAdapter updates it later.
            clusterRenderConfig = manager.markerCollection
            // A cluster click zooms in two levels on the cluster.
            manager.setOnClusterClickListener { cluster ->
                googleMap.updateCamera(
                    CameraUpdateFactory.newLatLngZoom(cluster.position, googleMap.cameraPosition.zoom + 2),
                    true,
                    300
                )
                // Returning true stops the default marker click handling for the cluster.
                true
            }
            clusterRenderConfig?.setInfoWindowAdapter(markerAdapter)
            // Item clicks go to the same listener as direct marker clicks, with the item's model.
            manager.setOnClusterItemClickListener { item ->
                markerClickListener?.invoke(item.mapMarker)
                true
            }
        }
        clusterManager = manager
    }

    /**
     * Only keys that carry their own image change the options. When their bitmap is not cached
     * yet, the icon is left as it is but alpha is still set.
     */
    fun applyMarkerOptions(options: MarkerOptions, marker: MapMarker) {
        val key = marker.markerKey
        // Example: a Compound key with a Resource icon qualifies, and so does any Compound key
        // with CIRCLE shape; a Compound key with another icon type and another shape does not.
        val hasOwnIcon = key is MarkerIconKey.Resource
                || (key is MarkerIconKey.Compound && key.icon is MapThemedIcon.Resource)
                || (key is MarkerIconKey.Compound && key.shape == MarkerShape.CIRCLE)
                || key is MarkerIconKey.RawDrawable

        if (hasOwnIcon) {
            bitmapCache[marker.markerKey]?.let { options.icon(BitmapDescriptorFactory.fromBitmap(it)) }
            options.alpha(marker.alpha)
        }
    }

    override fun getClusterRadius(): Int = clusterRadius

    /**
     * Moves the selection forward and reruns setMapDrawables on the stored drawables, so a change
     * of selection alone triggers a redraw.
     */
    override fun setMarkers(value: Set<MapMarker>) {
        previousMarkers = currentMarkers
        currentMarkers = value
        setMapDrawables(mapDrawables)
    }

    /**
     * Takes effect only when the renderer is a ClusterRenderer, and the redraw runs only while
     * mapScope exists.
     */
    override fun setMinMarkersToCluster(count: Int) {
        (clusterManager?.renderer as? ClusterRenderer)?.minMarkersToCluster = count
        mapScope?.launch { drawMap() }
    }

    /**
     * The radius is stored for getClusterRadius and for renderers that initializeClusterManager
     * builds later; an existing manager reclusters at once.
     */
    override fun setClusterRadius(radius: Int) {
        clusterRadius = radius
        val manager = clusterManager
        (manager?.renderer as? ClusterRenderer)?.clusterColor = radius
        manager?.cluster()
    }

    /**
     * Stored for renderers built later; an existing manager reclusters at once.
     */
    override fun setClusterAnimationEnabled(enabled: Boolean) {
        clusterAnimationEnabled = enabled
        val manager = clusterManager
        (manager?.renderer as? ClusterRenderer)?.isDefaultRendering = enabled
        manager?.cluster()
    }

    /**
     * The manager is rebuilt before the redraw so that drawMap sends markers to the right place;
     * when clustering is turned off and cluster items remain, drawMap clears the map first.
     */
    override fun setClusteringEnabled(enabled: Boolean) {
        isClusteringEnabled = enabled
        initializeClusterManager()
        mapScope?.launch { drawMap() }
    }

    /**
     * Returns at once without a map scope, and getOrPut skips creation for a key that is already
     * cached. When createMarkerBitmap gives null, the return leaves the whole function and nothing
     * is cached; the callback stores a bitmap that arrives later and schedules a redraw.
     */
    suspend fun generateBitmapIfNotExisting(key: MarkerIconKey) {
        val scope = mapScope ?: return
        bitmapCache.getOrPut(key) {
            createMarkerBitmap(key, mapView.context, 1f, { bitmap: Bitmap? ->
                if (bitmap != null) bitmapCache[key] = bitmap
                redrawMarkersWithDebounce()
            }, scope) ?: return
        }
    }

    /**
     * Cancelling the previous job drops a redraw that is still waiting, for example on the draw
     * mutex, so bitmaps that arrive close together cause fewer draws.
     */
    private fun redrawMarkersWithDebounce() {
        redrawJob?.cancel()
        redrawJob = mapScope?.launch {
            drawMap()
        }
    }

    /**
     * Without a cached bitmap, onEnd runs at once. Otherwise the listener draws frames into a
     * canvas 1.7 times the bitmap's size, larger than the end scale of 1.5; a 40 by 60 bitmap
     * gives a 68 by 102 canvas.
     */
    fun animateMarkerIcon(marker: Marker, mapMarker: MapMarker, expand: Boolean, onEnd: () -> Unit) {
        val bitmap = bitmapCache[mapMarker.markerKey]
        if (bitmap == null) {
            onEnd()
            return
        }
        val width = bitmap.width
        val height = bitmap.height
        val finalW = (width * 1.7f).roundToInt()
        val finalH = (height * 1.7f).roundToInt()
        val animatedBitmap = Bitmap.createBitmap(finalW, finalH, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(animatedBitmap)
        // Expanding goes from scale 1 to 1.5 in 300 ms with overshoot; shrinking goes from 1.5
        // back to 1 in 150 ms.
        val animator = ValueAnimator.ofFloat(if (expand) 1f else 1.5f, if (expand) 1.5f else 1f)
        animator.duration = if (expand) 300L else 150L
        animator.interpolator = if (expand) OvershootInterpolator(4f) else AccelerateDecelerateInterpolator()
        val sourceRect = Rect(0, 0, width, height)
        animator.addUpdateListener(
            ClusterIconAnimationListener(marker, this, sourceRect, finalW, finalH, canvas, bitmap, animatedBitmap)
        )
        // onEnd also runs when the animation is cancelled, because a cancelled Animator still
        // reports its end.
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                onEnd()
            }
        })
        animator.start()
    }

    /**
     * The adapter gets its views from onGetInfoContents, which goes through infoContentsProvider;
     * the cluster collection gets the adapter only if it already exists.
     */
    override fun setMarkerAdapter(adapter: InfoWindowAdapter) {
        adapter.viewRenderer = onGetInfoContents
        this.markerAdapter = adapter
        clusterRenderConfig?.setInfoWindowAdapter(adapter)
    }

    /**
     * Stored for createMapView and applied now if the map exists.
     */
    override fun setMapPadding(mapPadding: MapPadding) {
        this.mapPadding = mapPadding
        val googleMap = mapObjectFactory
        if (googleMap != null) {
            googleMap.setPadding(mapPadding.left, mapPadding.top, mapPadding.right, mapPadding.bottom)
        }
    }

    /**
     * Shows again the info window of the first direct marker whose window is already open;
     * clustered markers are not checked.
     */
    override fun selectAddedMarker() {
        addedMapMarkers.values.firstOrNull { it.isInfoWindowShown }?.showInfoWindow()
    }

    /**
     * Returns early without a map; createMapView and setMapConfiguration both call it.
     */
    fun applyMapSettings() {
        val googleMap = mapObjectFactory ?: return
        val configuration = mapConfiguration

        val mapType = when (configuration.mapType) {
            MapType.Normal -> GoogleMap.MAP_TYPE_NORMAL
            MapType.Satellite -> GoogleMap.MAP_TYPE_SATELLITE
        }
        googleMap.setMapType(mapType)
        googleMap.setMinZoomPreference(configuration.minZoom)
        googleMap.setMaxZoomPreference(configuration.maxZoom)
        googleMap.setBuildingsEnabled(configuration.buildingsEnabled)
        // Turning the location layer on needs location permission granted at runtime, or the Maps
        // SDK throws a SecurityException.
        googleMap.isMyLocationEnabled = configuration.locationEnabled
        googleMap.uiSettings.isZoomControlsEnabled = configuration.zoomControlsEnabled
        googleMap.uiSettings.isCompassEnabled = configuration.compassEnabled
        googleMap.uiSettings.isMyLocationButtonEnabled = configuration.myLocationButtonEnabled
        googleMap.uiSettings.isIndoorLevelPickerEnabled = configuration.indoorLevelPickerEnabled
        googleMap.uiSettings.isMapToolbarEnabled = configuration.mapToolbarEnabled
        googleMap.uiSettings.isScrollGesturesEnabled = configuration.scrollGesturesEnabled
        googleMap.uiSettings.isZoomGesturesEnabled = configuration.zoomGesturesEnabled
        googleMap.uiSettings.isTiltGesturesEnabled = configuration.tiltGesturesEnabled
        googleMap.uiSettings.isRotateGesturesEnabled = configuration.rotateGesturesEnabled
        googleMap.uiSettings.isScrollGesturesEnabledDuringRotateOrZoom = configuration.scrollGesturesEnabledDuringRotateOrZoom
        // Because it runs last, this sets every gesture to one value and replaces the separate
        // gesture settings made just above.
        googleMap.uiSettings.setAllGesturesEnabled(configuration.allGesturesEnabled)
    }

    /**
     * Stored so that createMapView can apply it if the map is not ready yet.
     */
    override fun setMapConfiguration(mapConfiguration: MapConfiguration) {
        this.mapConfiguration = mapConfiguration
        applyMapSettings()
        hideLogo()
    }

    /**
     * Target and zoom are stored first, so a move requested before the map exists is applied by
     * createMapView.
     */
    override fun moveCameraWithZoom(latLng: MapLatLng, zoom: Float, animate: Boolean, duration: Int) {
        cameraTarget = latLng
        cameraZoom = zoom
        mapObjectFactory?.updateCamera(CameraUpdateFactory.newLatLngZoom(latLng.toLatLng(), zoom), animate, duration)
    }

    /**
     * Only the target is stored, and any zoom stored earlier stays.
     */
    override fun moveCamera(latLng: MapLatLng, animate: Boolean, duration: Int) {
        cameraTarget = latLng
        mapObjectFactory?.updateCamera(CameraUpdateFactory.newLatLng(latLng.toLatLng()), animate, duration)
    }

    /**
     * An empty list is ignored and stores nothing, because a bounds builder cannot build without
     * points.
     */
    override fun moveCameraToBounds(padding: Int, duration: Int, points: List<MapLatLng>, animate: Boolean) {
        if (points.isNotEmpty()) {
            val builder = LatLngBounds.Builder()
            points.forEach { builder.include(it.toLatLng()) }
            val newBounds = builder.build()
            bounds = newBounds
            boundsPadding = padding

            mapObjectFactory?.let { googleMap ->
                val cameraUpdate = when {
                    usePixelBounds -> CameraUpdateFactory.newLatLngBounds(newBounds, padding)
                    else -> {
                        // The whole display's pixel size, not the map view's, serves as the
                        // viewport that the bounds are fitted into.
                        val metrics = mapView.resources.displayMetrics
                        val screenWidth = metrics.widthPixels
                        val screenHeight = metrics.heightPixels
                        CameraUpdateFactory.newLatLngBounds(newBounds, screenWidth, screenHeight, padding)
                    }
                }

                googleMap.updateCamera(cameraUpdate, animate, duration)
            }
        }
    }

    override fun setOnMarkerClickListener(listener: (MapMarker) -> Unit) {
        markerClickListener = listener
    }

    override fun setOnMapClickListener(listener: (MapLatLng) -> Unit) {
        mapClickListener = listener
    }

    override fun setOnMapLongClickListener(listener: (MapLatLng) -> Unit) {
        mapLongClickListener = listener
    }

    override fun setOnPolylineClickListener(listener: (MapPolyline) -> Unit) {
        polylineClickListener = listener
    }

    override fun setOnCircleClickListener(listener: (MapCircle) -> Unit) {
        circleClickListener = listener
    }

    override fun setOnPolygonClickListener(listener: (MapPolygon) -> Unit) {
        polygonClickListener = listener
    }

    override fun setInfoContentsProvider(provider: (MapMarker, ViewBinding) -> View?) {
        infoContentsProvider = provider
    }

    /**
     * setZoomLevel also compares against minZoomToCluster when it updates clusteringActiveState.
     */
    override fun setMinZoomToCluster(zoom: Float) {
        (clusterManager?.renderer as? ClusterRenderer)?.minZoomToCluster = zoom
        mapScope?.launch {
            drawMap()
        }
    }

    /**
     * Example: with minZoomToCluster 12, level 10 makes clusteringActiveState true and level 14
     * makes it false. Without a ClusterRenderer the state stays unchanged.
     */
    override fun setZoomLevel(level: Float) {
        (clusterManager?.renderer as? ClusterRenderer)?.let {
            it.zoomLevel = level
            clusteringActiveState.value = level < it.minZoomToCluster
        }

        // The redraw is skipped when the level equals the last one; zoomLevel, which starts at 2,
        // is updated only after this check.
        if (zoomLevel != level) mapScope?.launch { drawMap() }

        zoomLevel = level
    }

    override fun setMapDrawables(mapDrawables: MapDrawables) {
        // Markers in the current selection are drawn at zIndex 1000 and are not animated. Markers
        // that were selected only in the previous set are animated. Any other marker keeps its own
        // animation flag and zIndex.
        val markers = mapDrawables.markers.map { marker ->
            val isSelected = currentMarkers.contains(marker)
            val wasSelected = previousMarkers.contains(marker)
            marker.copy(
                shouldAnimate = !isSelected && (wasSelected || marker.shouldAnimate),
                zIndex = if (isSelected) 1000f else marker.zIndex,
            )
        }
        // Selection is applied to a copy, so the drawables passed in stay unchanged, and later
        // draws use the copy.
        this.mapDrawables = mapDrawables.copy(markers = markers)
        mapScope?.launch { drawMap() }
    }

    /**
     * Returns at once without a map. The mutex is locked here and unlocked only in the launched
     * job's finally block, so a new draw waits until the previous draw job has finished before
     * launching.
     */
    private suspend fun drawMap() {
        val googleMap = mapObjectFactory ?: return
        drawMutex.lock()
        drawJob?.cancel()
        drawJob = clusterScope.launch {
            try {
                // When clustering is off but cluster items remain, everything is cleared once; the
                // tracking maps are then empty and every drawable is added again.
                if (!isClusteringEnabled && clusterItems.isNotEmpty()) clearMap()

                val drawables = mapDrawables
                // With clustering, markers are diffed against clusterItems and every direct marker
                // is removed; without it, the cluster diff is empty and markers are diffed against
                // the direct markers.
                if (isClusteringEnabled) {
                    markerDiff = calculateDiff(clusterItems, drawables.markers)
                    overlayMarkerDiff = calculateDiff(addedMapMarkers, emptyList<MapMarker>())
                } else {
                    markerDiff = calculateDiff(emptySet<MapMarker>(), emptyList())
                    overlayMarkerDiff = calculateDiff(addedMapMarkers, drawables.markers)
                }
                polylineDiff = calculateDiff(addedPolylines, drawables.polylines)
                circleDiff = calculateDiff(addedCircles, drawables.circles)
                polygonDiff = calculateDiff(addedPolygons, drawables.polygons)
                tilesDiff = calculateDiff(addedTiles, drawables.tiles)

                // Bitmaps for newly added markers are requested before the markers are added, so
                // icons that are already cached can go into their options.
                generateDrawablesForMarkers()

                val manager = clusterManager
                markerDiff?.let { diff ->
                    applyDiff(
                        diff,
                        clusterItems,
                        { item -> manager?.removeItem(item) },
                        { marker -> MapClusterItem(marker).also { manager?.addItem(it) } },
                        null,
                    )
                }
                // Reclusters after the items change; when clustering is off the manager is null
                // and nothing happens.
                manager?.cluster()

                // Newly added direct markers whose shouldAnimate is true get the expand animation
                // as soon as they are placed.
                overlayMarkerDiff?.let { diff ->
                    applyDiff(
                        diff,
                        addedMapMarkers,
                        { marker -> marker.removeFromMap() },
                        { mapMarker ->
                            googleMap.addMapMarker(mapMarker) { options -> applyMarkerOptions(options, mapMarker) }
                                ?.also { marker -> if (mapMarker.shouldAnimate) animateMarkerIcon(marker, mapMarker, true) {} }
                        },
                        null,
                    )
                }
                // Shapes are diffed by model, so a changed model counts as a removal of the old
                // object plus an addition of a new one.
                polylineDiff?.let { diff ->
                    applyDiff(diff, addedPolylines, { it.removeFromMap() }, { googleMap.addMapPolyline(it) }, null)
                }
                circleDiff?.let { diff ->
                    applyDiff(diff, addedCircles, { it.removeFromMap() }, { googleMap.addMapCircle(it) }, null)
                }
                polygonDiff?.let { diff ->
                    applyDiff(diff, addedPolygons, { it.removeFromMap() }, { googleMap.addMapPolygon(it) }, null)
                }
                tilesDiff?.let { diff ->
                    applyDiff(diff, addedTiles, { it.removeFromMap() }, { googleMap.addTileOverlay(TileOverlayOptions().tileProvider(MapClusterRenderer())) }, null)
                }
            } finally {
                drawMutex.unlock()
            }
        }
    }

    /**
     * Requests a bitmap for each key about to be added, for cluster items and direct markers
     * alike; keys that are already cached are skipped.
     */
    private suspend fun generateDrawablesForMarkers() {
        markerDiff?.let { diff ->
            for (marker in diff.adding.toList()) {
                generateBitmapIfNotExisting(marker.markerKey)
            }
        }
        val overlayDiff = overlayMarkerDiff ?: return
        for (marker in overlayDiff.adding.toList()) {
            generateBitmapIfNotExisting(marker.markerKey)
        }
    }

    /**
     * The bookkeeping is emptied together with the map, so the next diffs treat every drawable as
     * new.
     */
    private fun clearMap() {
        clusterItems.clear()
        addedMapMarkers.clear()
        addedPolylines.clear()
        addedCircles.clear()
        addedPolygons.clear()
        addedTiles.clear()
        val googleMap = mapObjectFactory
        if (googleMap != null) {
            googleMap.clear()
        }
        // clearItems takes the algorithm's write lock itself.
        clusterManager?.clearItems()
    }

    // Items that are in the new list but not yet on the map are added, keys missing from the new list are removed.
    private fun <T> calculateDiff(map: ConcurrentHashMap<T, *>, list: List<T>): DiffResult<T> {
        // Example: tracked keys {A, B} and the list [B, C] give DiffResult({C}, {A}), so C is
        // added, A is removed and B is left alone; duplicates in the list count once.
        val keys: Set<T> = map.keys
        val items = list.toSet()
        val common = keys intersect items
        return DiffResult(items - common, keys - common)
    }

    /**
     * The same diff against a plain set; drawMap calls it with empty inputs to produce an empty
     * marker diff.
     */
    private fun <T> calculateDiff(set: Set<T>, list: List<T>): DiffResult<T> {
        val items = list.toSet()
        val common = set intersect items
        return DiffResult(items - common, set - common)
    }

    /**
     * Scans the whole map and returns null when no key, or more than one key, holds the value.
     */
    fun <K, V> keyForValue(value: V, map: ConcurrentHashMap<K, V>): K? =
        map.filterValues { it == value }.keys.singleOrNull()

    /**
     * Removes first, then adds. A removed key's map object is passed to remove only if it was
     * tracked, and an add that returns null leaves its key untracked, so the next diff tries it
     * again. Example: removing {A} and adding {C} takes A's object off the map and tracks C's new
     * one.
     */
    fun <K, V : Any> applyDiff(
        diff: DiffResult<K>,
        map: ConcurrentHashMap<K, V>,
        remove: (V) -> Unit,
        add: (K) -> V?,
        onAdded: ((K, V) -> Unit)?,
    ) {
        for (item in diff.removing) {
            val value = map.remove(item)
            if (value != null) {
                remove(value)
            }
        }
        for (item in diff.adding) {
            val value = add(item)
            if (value != null) {
                map[item] = value
                onAdded?.invoke(item, value)
            }
        }
    }
}
