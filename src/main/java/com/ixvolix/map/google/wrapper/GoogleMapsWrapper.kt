package com.ixvolix.map.google.wrapper

import android.animation.ValueAnimator
import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.os.Bundle
import android.os.RemoteException
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.OvershootInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import app.dispatchers.FrontCoroutinesParams
import app.listeners.ClusterClickListener
import app.map.ClusterRenderer
import app.map.DiffResult
import app.map.InfoWindowAdapter
import app.map.MapClusterItem
import app.map.MapLayoutListener
import app.map.MapListener
import app.map.MapObjectListener
import app.map.MarkerIconScaleListener
import app.map2.MapConfiguration
import app.map2.MapDrawables
import app.map2.MapMove
import app.map3.MapLifecycleCallbacks
import app.map3.MapPadding
import app.wrapper.MapWrapper
import com.ixvolix.map.google.addMapCircle
import com.ixvolix.map.google.addMapItem
import com.ixvolix.map.google.addMapMarker
import com.ixvolix.map.google.addMapPolygon
import com.ixvolix.map.google.addMapPolyline
import com.ixvolix.map.google.addMapTiles
import com.ixvolix.map.google.generateBitmap
import com.ixvolix.map.google.removeFromMap
import com.ixvolix.map.google.removeMapItem
import com.ixvolix.map.google.toLatLng
import com.ixvolix.map.google.toMapMove
import com.ixvolix.map.google.updateCamera
import com.ixvolix.map.wrapper.models.MapCircle
import com.ixvolix.map.wrapper.models.MapLatLng
import com.ixvolix.map.wrapper.models.MapMarker
import com.ixvolix.map.wrapper.models.MapPolygon
import com.ixvolix.map.wrapper.models.MapPolyline
import com.ixvolix.map.wrapper.models.MapTiles
import com.ixvolix.map.wrapper.models.MapType
import com.ixvolix.map.wrapper.models.MarkerIconKey
import com.ixvolix.map.wrapper.models.MarkerShape
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.RuntimeRemoteException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.locks.ReadWriteLock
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

class GoogleMapsWrapper(
    private val context: Context,
    attrs: AttributeSet?,
    defStyle: Int
) : MapWrapper, MapLifecycleCallbacks {

    private val mapSettings by KoinJavaComponent.inject<FrontCoroutinesParams>(FrontCoroutinesParams::class.java)
    private val mapView: sf.d_2 = when (attrs) {
        null -> sf.d_2(context)
        else -> sf.d_2(context, attrs, defStyle)
    }.also {
        // The map view fills its parent.
        it.layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        )
    }

    private val eventsFlowState = MutableStateFlow<Flow<MapMove>?>(null)
    private val eventsFlow: Flow<MapMove> = eventsFlowState.filterNotNull().flatMapLatest { it }

    override fun getEventsFlow() = eventsFlow

    private var mapObjectFactory: sf.b_2? = null
    private var mapScope: CoroutineScope? = null

    private val bitmapCache = LinkedHashMap<MarkerIconKey, Bitmap>()
    private var clusterAnimationEnabled: Boolean = true
    /**
     * Only compared against in setZoomLevel, so the first call with any other level triggers a
     * draw.
     */
    private var zoomLevel = 2f
    private var clusterRadius: Int = 0

    private val clusteringActiveState = MutableStateFlow(false)

    override fun getClusteringActiveFlow(): StateFlow<Boolean> = clusteringActiveState

    private var mapDrawables = MapDrawables()
    private var previousMarkers: Set<MapMarker> = emptySet()
    private var currentMarkers: Set<MapMarker> = emptySet()

    private var mapConfiguration = MapConfiguration()

    private var isClusteringEnabled: Boolean = false
    private var clusterManager: hk.c_2<MapClusterItem>? = null
    private var markerAdapter: InfoWindowAdapter? = null
    private var clusterRenderConfig: kk.b_2.a_2? = null
    private val clusterItems = ConcurrentHashMap<MapMarker, MapClusterItem>()
    private val addedMapMarkers = ConcurrentHashMap<MapMarker, uf.e_2>()
    private val addedPolylines = ConcurrentHashMap<MapPolyline, uf.g_2>()
    private val addedCircles = ConcurrentHashMap<MapCircle, uf.b_2>()
    private val addedPolygons = ConcurrentHashMap<MapPolygon, uf.f>()
    private val addedTiles = ConcurrentHashMap<MapTiles, uf.h_2>()

    private val clusterScope = mapSettings.createScope(dispatcher = mapSettings.dispatchers.background())
    private var drawJob: Job? = null
    private val drawMutex = Mutex()

    private var redrawJob: Job? = null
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
    private var infoContentsProvider: ((MapMarker, t4.a_2) -> View?)? = null

    private val onGetInfoContents: (uf.e_2, t4.a_2) -> View? = { marker, binding ->
        val mapMarker = keyForValue(marker, addedMapMarkers)
        if (mapMarker != null) infoContentsProvider?.invoke(mapMarker, binding) else null
    }

    private var cameraTarget: MapLatLng? = null
    private var cameraZoom: Float? = null

    private var mapPadding: MapPadding? = null
    private var bounds: LatLngBounds? = null
    private var boundsPadding: Int? = null
    private var usePixelBounds: Boolean = false

    override fun setDefaultCamera(latLng: MapLatLng) {
        // This applies only while no camera target is set, so it never overrides an earlier move.
        // Zoom defaults to 16.
        if (cameraTarget == null) {
            cameraTarget = latLng
            cameraZoom = 16f
        }
    }

    override fun onCreate(owner: LifecycleOwner) {
    }

    override fun onStart(owner: LifecycleOwner) = startMapView()

    override fun onResume(owner: LifecycleOwner) = resumeMapView()

    override fun onPause(owner: LifecycleOwner) = pauseMapView()

    override fun onStop(owner: LifecycleOwner) = stopMapView()

    override fun onDestroy(owner: LifecycleOwner) = destroyMapView(owner.lifecycle)

    // The map view's lifecycle calls go to its delegate once it exists, otherwise to the deferred lifecycle helper.
    override fun startMapView() {
        val lifecycleHelper = mapView.w
        lifecycleHelper.c(null, ff.f(lifecycleHelper))
    }

    override fun resumeMapView() {
        hideLogo()
        val lifecycleHelper = mapView.w
        lifecycleHelper.c(null, ff.g_2(lifecycleHelper))
    }

    override fun pauseMapView() {
        val lifecycleHelper = mapView.w
        val delegate = lifecycleHelper.a
        if (delegate != null) {
            try {
                delegate.b.q()
            } catch (e: RemoteException) {
                throw RuntimeRemoteException(e)
            }
        } else {
            lifecycleHelper.b(5)
        }
    }

    override fun stopMapView() {
        val lifecycleHelper = mapView.w
        val delegate = lifecycleHelper.a
        if (delegate != null) {
            try {
                delegate.b.a()
            } catch (e: RemoteException) {
                throw RuntimeRemoteException(e)
            }
        } else {
            lifecycleHelper.b(4)
        }
    }

    override fun destroyMapView(lifecycle: Lifecycle) {
        val lifecycleHelper = mapView.w
        val delegate = lifecycleHelper.a
        if (delegate != null) {
            try {
                delegate.b.onDestroy()
            } catch (e: RemoteException) {
                throw RuntimeRemoteException(e)
            }
        } else {
            lifecycleHelper.b(1)
        }
        // Cancelling the scope also abandons a wait for getMapAsync that has not finished.
        // Clearing the map reference turns later map calls into no-ops.
        mapScope?.cancel()
        mapScope = null
        mapObjectFactory = null
        // null is dropped by filterNotNull, so collectors get nothing new from this reset.
        eventsFlowState.value = null
    }

    override fun onLowMemory() {
        val delegate = mapView.w.a
        if (delegate != null) {
            try {
                delegate.b.onLowMemory()
            } catch (e: RemoteException) {
                throw RuntimeRemoteException(e)
            }
        }
    }

    override fun saveMapState(bundle: Bundle) {
        val lifecycleHelper = mapView.w
        val delegate = lifecycleHelper.a
        if (delegate != null) {
            try {
                val delegateBundle = Bundle()
                tf.y_2.b(bundle, delegateBundle)
                delegate.b.r(delegateBundle)
                tf.y_2.b(delegateBundle, bundle)
            } catch (e: RemoteException) {
                throw RuntimeRemoteException(e)
            }
        } else {
            val savedState = lifecycleHelper.b
            if (savedState != null) {
                bundle.putAll(savedState)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        mapView.a(savedInstanceState)
        if (mapView.viewTreeObserver.isAlive) {
            mapView.viewTreeObserver.addOnGlobalLayoutListener(MapLayoutListener(this))
        }

        val scope = mapSettings.createScope()
        mapScope = scope
        scope.launch {
            // Everything below runs only after getMapAsync delivers the map. Camera, bounds,
            // padding and settings stored before then are applied here.
            mapObjectFactory = suspendCoroutine<sf.b_2> { continuation ->
                mapView.getMapAsync { continuation.resume(it) }
            }

            val googleMap = mapObjectFactory
            val target = cameraTarget
            val zoom = cameraZoom
            val currentBounds = bounds
            val currentBoundsPadding = boundsPadding

            // Stored bounds with padding take priority, then target with zoom, then target alone,
            // then zoom alone. With none of these the camera is left as it is.
            val cameraUpdate: sf.a_2? = when {
                currentBounds != null && currentBoundsPadding != null -> sj.b_2.p1(currentBounds, currentBoundsPadding)
                target != null && zoom != null -> sj.b_2.q1(target.toLatLng(), zoom)
                target != null -> sj.b_2.o1(target.toLatLng())
                zoom != null -> try {
                    sf.a_2(sj.b_2.t2().H(zoom))
                } catch (e: RemoteException) {
                    throw RuntimeRemoteException(e)
                }
                else -> null
            }

            // Padding is applied before the first camera update, so that update is made with the
            // padding already in place.
            val padding = mapPadding
            if (padding != null && googleMap != null) {
                try {
                    googleMap.a.d0(padding.left, padding.top, padding.right, padding.bottom)
                } catch (e: RemoteException) {
                    throw RuntimeRemoteException(e)
                }
            }

            if (cameraUpdate != null && googleMap != null) {
                googleMap.f(cameraUpdate)
            }

            initializeClusterManager()

            drawMap()

            try {
                val styleApplied = mapObjectFactory?.let { styledMap ->
                    val options = MapStyleOptions.L(mapView.context)
                    try {
                        styledMap.a.q0(options)
                    } catch (e: RemoteException) {
                        throw RuntimeRemoteException(e)
                    }
                }
                // A false result means the style was rejected. A null result means there was no
                // map, and that is not logged.
                if (styleApplied == false) {
                    val logger = yo.a_2.a
                    logger.l("maps_error")
                    logger.a("Map style parsing failed.")
                }
            } catch (e: Resources.NotFoundException) {
                val logger = yo.a_2.a
                logger.l("maps_error")
                logger.c("Can't find map style. Error: $e")
            }

            applyMapSettings()

            // Collectors of the events flow see nothing until this point. flatMapLatest then
            // switches to the new map's source.
            mapObjectFactory?.also { eventsMap ->
                eventsFlowState.value = getEventsFlow(eventsMap)
            }

            hideLogo()

            val listenerMap = mapObjectFactory
            if (listenerMap != null) {
                try {
                    listenerMap.a.G0(sf.f0_2(MapObjectListener(this@GoogleMapsWrapper)))
                } catch (e: RemoteException) {
                    throw RuntimeRemoteException(e)
                }
                try {
                    listenerMap.a.M(sf.g0_2(MapObjectListener(this@GoogleMapsWrapper)))
                } catch (e: RemoteException) {
                    throw RuntimeRemoteException(e)
                }
                listenerMap.g(markerAdapter)
                listenerMap.l(MapListener(this@GoogleMapsWrapper, 1))
                try {
                    listenerMap.a.E1(sf.y_2(MapObjectListener(this@GoogleMapsWrapper)))
                } catch (e: RemoteException) {
                    throw RuntimeRemoteException(e)
                }
                try {
                    listenerMap.a.j1(sf.w_2(MapListener(this@GoogleMapsWrapper, 0)))
                } catch (e: RemoteException) {
                    throw RuntimeRemoteException(e)
                }
                try {
                    listenerMap.a.f0(sf.x_2(MapListener(this@GoogleMapsWrapper, 3)))
                } catch (e: RemoteException) {
                    throw RuntimeRemoteException(e)
                }
            }
        }
    }

    private fun getEventsFlow(googleMap: sf.b_2): Flow<MapMove> = merge(
        com.google.maps.android.ktx.a_2.a(googleMap).map { googleMap.toMapMove() },
        com.google.maps.android.ktx.a_2.c(googleMap).map { googleMap.toMapMove() },
        flow { emit(googleMap.toMapMove()) },
        com.google.maps.android.ktx.a_2.b(googleMap).map { googleMap.toMapMove() },
    )

    /**
     * Does nothing when no view with this id exists.
     */
    fun hideLogo() {
        mapView.findViewById<ImageView>(0x2)?.let {
            it.visibility = View.GONE
        }
    }

    fun initializeClusterManager() {
        val googleMap = mapObjectFactory ?: return
        // With clustering disabled, the manager becomes null, and marker updates skip clustering.
        var manager: hk.c_2<MapClusterItem>? = null
        if (isClusteringEnabled) {
            manager = hk.c_2(context, googleMap)
            val renderer: jk.b_2<MapClusterItem> = ClusterRenderer(
                context,
                googleMap,
                manager,
                clusterAnimationEnabled,
                clusterRadius,
            ) { options: MarkerOptions, marker: MapMarker ->
                applyMarkerOptions(options, marker)
            }
            renderer.d = false
            // Replaces the cluster manager's renderer and moves its listeners over to the new one.
            manager.A.g(null)
            manager.A.e(null)
            manager.y.a()
            manager.x.a()
            manager.A.i()
            manager.A = renderer
            renderer.c()
            manager.A.g(manager.G)
            manager.A.a()
            manager.A.h()
            manager.A.e(manager.F)
            manager.A.d()
            manager.A.b()
            manager.b()
            clusterRenderConfig = manager.w.a_2()
            // These listeners are installed after the renderer swap, so they attach to the new
            // renderer and replace the ones carried over from the old one.
            val clusterClickListener = ClusterClickListener(2, this, googleMap)
            manager.G = clusterClickListener
            manager.A.g(clusterClickListener)
            clusterRenderConfig?.f = markerAdapter
            val clusterItemListener = MapObjectListener(this)
            manager.F = clusterItemListener
            manager.A.e(clusterItemListener)
            clusterRenderConfig?.e = MapListener(this, 2)
        }
        // With no map yet, this returns early. onCreate calls it again once the map is ready.
        clusterManager = manager
    }

    fun applyMarkerOptions(options: MarkerOptions, marker: MapMarker) {
        val key = marker.iconKey
        // Only these icon kinds take the cached bitmap and alpha. Other markers keep the options
        // as they were built.
        val hasOwnIcon = key is MarkerIconKey.Resource
                || (key is MarkerIconKey.Compound && key.icon.isResource())
                || (key is MarkerIconKey.Compound && key.shape == MarkerShape.CIRCLE)
                || key is MarkerIconKey.RawDrawable

        if (hasOwnIcon) {
            // If the bitmap is not cached yet, the icon stays unchanged but alpha is still set.
            bitmapCache[marker.iconKey]?.let { options.z = ef.a_2.Q(it) }
            options.I = marker.alpha
        }
    }

    override fun getClusterRadius(): Int = clusterRadius

    override fun setMarkers(value: Set<MapMarker>) {
        // The old selection is kept so setMapDrawables can tell newly deselected markers apart.
        // Calling this twice with the same set leaves previous and current equal.
        previousMarkers = currentMarkers
        currentMarkers = value
        setMapDrawables(mapDrawables)
    }

    override fun setMinMarkersToCluster(count: Int) {
        (clusterManager?.A as? ClusterRenderer)?.minMarkersToCluster = count
        mapScope?.launch { drawMap() }
    }

    override fun setClusterRadius(radius: Int) {
        // The radius is stored so a renderer created later by initializeClusterManager starts with
        // it.
        clusterRadius = radius
        val manager = clusterManager
        (manager?.A as? ClusterRenderer)?.clusterRadius = radius
        manager?.b()
    }

    override fun setClusterAnimationEnabled(enabled: Boolean) {
        clusterAnimationEnabled = enabled
        val manager = clusterManager
        (manager?.A as? ClusterRenderer)?.animationEnabled = enabled
        manager?.b()
    }

    override fun setClusteringEnabled(enabled: Boolean) {
        isClusteringEnabled = enabled
        initializeClusterManager()
        mapScope?.launch { drawMap() }
    }

    suspend fun generateBitmapIfNotExisting(key: MarkerIconKey) {
        val scope = mapScope ?: return
        bitmapCache.getOrPut(key) {
            // getOrPut caches whatever generateBitmap returns right away. The callback later
            // overwrites that entry with the finished bitmap and schedules a redraw. Without a map
            // scope, nothing is cached.
            key.generateBitmap(mapView.context, 1f, { bitmap: Bitmap ->
                bitmapCache[key] = bitmap
                redrawMarkersWithDebounce()
            }, scope)
        }
    }

    private fun redrawMarkersWithDebounce() {
        // A redraw that has not started yet is cancelled and replaced, so bitmaps that finish
        // close together lead to fewer draws.
        redrawJob?.cancel()
        redrawJob = mapScope?.launch {
            drawMap()
        }
    }

    fun animateMarkerIcon(marker: uf.e_2, mapMarker: MapMarker, expand: Boolean, onEnd: () -> Unit) {
        val bitmap = bitmapCache[mapMarker.iconKey]
        if (bitmap == null) {
            // Without a cached icon there is nothing to animate, but onEnd still runs so callers
            // always get their completion.
            onEnd()
            return
        }
        val width = bitmap.width
        val height = bitmap.height
        // The work bitmap is 1.7 times the icon, which leaves room beyond the 1.5 target scale for
        // the overshoot of the expand animation. For example, a 40x40 icon gives a 68x68 canvas,
        // and full scale needs 60x60.
        val finalW = (width * 1.7f).roundToInt()
        val finalH = (height * 1.7f).roundToInt()
        val animatedBitmap = Bitmap.createBitmap(finalW, finalH, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(animatedBitmap)
        val animator = ValueAnimator.ofFloat(if (expand) 1f else 1.5f, if (expand) 1.5f else 1f)
        animator.duration = if (expand) 300L else 150L
        animator.interpolator = if (expand) OvershootInterpolator(4f) else AccelerateDecelerateInterpolator()
        val sourceRect = Rect(0, 0, width, height)
        animator.addUpdateListener(
            MarkerIconScaleListener(marker, this, sourceRect, finalW, finalH, canvas, bitmap, animatedBitmap)
        )
        animator.addListener(MarkerAnimatorListener(expand, this, marker, finalW, finalH, onEnd))
        animator.start()
    }

    override fun setMarkerAdapter(adapter: InfoWindowAdapter) {
        // The stored adapter is also handed to a cluster manager created later in
        // initializeClusterManager.
        adapter.contentsProvider = onGetInfoContents
        this.markerAdapter = adapter
        clusterRenderConfig?.f = adapter
    }

    override fun setMapPadding(mapPadding: MapPadding) {
        this.mapPadding = mapPadding
        val googleMap = mapObjectFactory
        if (googleMap != null) {
            try {
                googleMap.a.d0(mapPadding.left, mapPadding.top, mapPadding.right, mapPadding.bottom)
            } catch (e: RemoteException) {
                throw RuntimeRemoteException(e)
            }
        }
    }

    override fun selectAddedMarker() {
        addedMapMarkers.values.firstOrNull { it.c() }?.i()
    }

    fun applyMapSettings() {
        // Before the map is ready this does nothing. onCreate applies the configuration once the
        // map exists.
        val googleMap = mapObjectFactory ?: return
        val configuration = mapConfiguration

        val mapType = when (configuration.mapType) {
            MapType.NORMAL -> 1
            MapType.SATELLITE -> 2
        }
        try {
            googleMap.a.S0(mapType)
        } catch (e: RemoteException) {
            throw RuntimeRemoteException(e)
        }
        try {
            googleMap.a.M0(configuration.minZoom)
        } catch (e: RemoteException) {
            throw RuntimeRemoteException(e)
        }
        try {
            googleMap.a.H0(configuration.maxZoom)
        } catch (e: RemoteException) {
            throw RuntimeRemoteException(e)
        }
        try {
            googleMap.a.N1(configuration.buildingsEnabled)
        } catch (e: RemoteException) {
            throw RuntimeRemoteException(e)
        }
        try {
            googleMap.a.A(configuration.indoorEnabled)
        } catch (e: RemoteException) {
            throw RuntimeRemoteException(e)
        }
        try {
            (googleMap.e().x as tf.e_2).R(configuration.zoomControlsEnabled)
        } catch (e: RemoteException) {
            throw RuntimeRemoteException(e)
        }
        try {
            (googleMap.e().x as tf.e_2).a2(configuration.compassEnabled)
        } catch (e: RemoteException) {
            throw RuntimeRemoteException(e)
        }
        try {
            (googleMap.e().x as tf.e_2).i1(configuration.myLocationButtonEnabled)
        } catch (e: RemoteException) {
            throw RuntimeRemoteException(e)
        }
        try {
            (googleMap.e().x as tf.e_2).O(configuration.indoorLevelPickerEnabled)
        } catch (e: RemoteException) {
            throw RuntimeRemoteException(e)
        }
        try {
            (googleMap.e().x as tf.e_2).O0(configuration.mapToolbarEnabled)
        } catch (e: RemoteException) {
            throw RuntimeRemoteException(e)
        }
        try {
            (googleMap.e().x as tf.e_2).x1(configuration.scrollGesturesEnabled)
        } catch (e: RemoteException) {
            throw RuntimeRemoteException(e)
        }
        try {
            (googleMap.e().x as tf.e_2).S(configuration.zoomGesturesEnabled)
        } catch (e: RemoteException) {
            throw RuntimeRemoteException(e)
        }
        try {
            (googleMap.e().x as tf.e_2).u0(configuration.tiltGesturesEnabled)
        } catch (e: RemoteException) {
            throw RuntimeRemoteException(e)
        }
        try {
            (googleMap.e().x as tf.e_2).J0(configuration.rotateGesturesEnabled)
        } catch (e: RemoteException) {
            throw RuntimeRemoteException(e)
        }
        try {
            (googleMap.e().x as tf.e_2).w0(configuration.scrollGesturesDuringRotateOrZoomEnabled)
        } catch (e: RemoteException) {
            throw RuntimeRemoteException(e)
        }
        try {
            (googleMap.e().x as tf.e_2).n1(configuration.allGesturesEnabled)
        } catch (e: RemoteException) {
            throw RuntimeRemoteException(e)
        }
    }

    override fun setMapConfiguration(mapConfiguration: MapConfiguration) {
        this.mapConfiguration = mapConfiguration
        applyMapSettings()
        hideLogo()
    }

    override fun moveCameraWithZoom(latLng: MapLatLng, zoom: Float, animate: Boolean, duration: Int) {
        cameraTarget = latLng
        cameraZoom = zoom
        mapObjectFactory?.updateCamera(sj.b_2.q1(latLng.toLatLng(), zoom), animate, duration)
    }

    override fun moveCamera(latLng: MapLatLng, animate: Boolean, duration: Int) {
        // The previous zoom is kept. Before the map is ready, the target is only stored and is
        // used in onCreate.
        cameraTarget = latLng
        mapObjectFactory?.updateCamera(sj.b_2.o1(latLng.toLatLng()), animate, duration)
    }

    override fun moveCameraToBounds(padding: Int, duration: Int, points: List<MapLatLng>, animate: Boolean) {
        // An empty point list leaves the camera and the stored bounds unchanged.
        if (points.isNotEmpty()) {
            val builder = LatLngBounds.Builder()
            points.forEach { builder.include(it.toLatLng()) }
            val newBounds = builder.build()
            // The bounds are stored so onCreate can apply them if the map is not ready yet.
            bounds = newBounds
            boundsPadding = padding

            mapObjectFactory?.let { googleMap ->
                val cameraUpdate = when {
                    usePixelBounds -> sj.b_2.p1(newBounds, padding)
                    else -> {
                        // Display pixel sizes are used here, not the map view's own size.
                        val metrics = mapView.resources.displayMetrics
                        val screenWidth = metrics.widthPixels
                        val screenHeight = metrics.heightPixels
                        try {
                            sf.a_2(sj.b_2.t2().Z0(newBounds, screenWidth, screenHeight, padding))
                        } catch (e: RemoteException) {
                            throw RuntimeRemoteException(e)
                        }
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

    override fun setInfoContentsProvider(provider: (MapMarker, t4.a_2) -> View?) {
        infoContentsProvider = provider
    }

    override fun setMinZoomToCluster(zoom: Float) {
        (clusterManager?.A as? ClusterRenderer)?.minZoomToCluster = zoom
        mapScope?.launch {
            drawMap()
        }
    }

    /**
     * Clustering counts as active below the renderer's minZoomToCluster. Without a
     * ClusterRenderer, this state is not updated.
     */
    override fun setZoomLevel(level: Float) {
        (clusterManager?.A as? ClusterRenderer)?.let {
            it.zoomLevel = level
            clusteringActiveState.value = level < it.minZoomToCluster
        }

        // Redraws only when the level actually changed. The stored level is updated after the
        // comparison.
        if (zoomLevel != level) mapScope?.launch { drawMap() }

        zoomLevel = level
    }

    override fun setMapDrawables(mapDrawables: MapDrawables) {
        // Markers in the current selection are drawn at zIndex 1000, are not animated, and count
        // as selected. Markers that were selected only in the previous set stay selected and are
        // animated. Any other marker keeps its own animation flag and zIndex.
        val markers = mapDrawables.markers.map { marker ->
            val isSelected = currentMarkers.contains(marker)
            val wasSelected = previousMarkers.contains(marker)
            marker.copy(
                isAnimated = !isSelected && (wasSelected || marker.isAnimated),
                zIndex = if (isSelected) 1000f else marker.zIndex,
                isSelected = isSelected || wasSelected,
            )
        }
        this.mapDrawables = mapDrawables.copy(markers = markers)
        mapScope?.launch { drawMap() }
    }

    /**
     * The mutex is taken here but released only in the launched job's finally block, so draws run
     * one at a time and a later call waits at lock() until the running draw has finished.
     */
    private suspend fun drawMap() {
        val googleMap = mapObjectFactory ?: return
        drawMutex.lock()
        drawJob?.cancel()
        // Diffing and applying run on the background cluster scope, while the caller's scope is
        // used only to wait for the lock.
        drawJob = clusterScope.launch {
            try {
                // Turning clustering off while cluster items remain wipes all tracked objects, so
                // the diffs below see empty maps and add every drawable again.
                if (!isClusteringEnabled && clusterItems.isNotEmpty()) clearMap()

                val drawables = mapDrawables
                if (isClusteringEnabled) {
                    markerDiff = calculateDiff(clusterItems, drawables.markers)
                    overlayMarkerDiff = null
                } else {
                    // With clustering off the cluster diff is empty, so cluster items are left as
                    // they are and markers go straight onto the map through the overlay diff.
                    markerDiff = calculateDiff(emptySet<MapMarker>(), emptyList())
                    overlayMarkerDiff = calculateDiff(addedMapMarkers, drawables.markers)
                }
                polylineDiff = calculateDiff(addedPolylines, drawables.polylines)
                circleDiff = calculateDiff(addedCircles, drawables.circles)
                polygonDiff = calculateDiff(addedPolygons, drawables.polygons)
                tilesDiff = calculateDiff(addedTiles, drawables.tiles)

                // Bitmaps for newly added markers are requested before any marker is added, so
                // applyMarkerOptions can find them in the cache. A bitmap that arrives later
                // triggers its own redraw.
                generateDrawablesForMarkers()

                val manager = clusterManager
                markerDiff?.let { diff ->
                    applyDiff(
                        diff,
                        clusterItems,
                        { item -> manager?.removeMapItem(item) },
                        { marker -> MapClusterItem(marker).also { manager?.addMapItem(it) } },
                        null,
                    )
                }
                // Runs once, after the whole marker diff has been applied to the cluster manager,
                // not once per item.
                manager?.b()

                overlayMarkerDiff?.let { diff ->
                    applyDiff(
                        diff,
                        addedMapMarkers,
                        { marker -> marker.removeFromMap() },
                        { mapMarker -> googleMap.addMapMarker(mapMarker) { options -> applyMarkerOptions(options, mapMarker) } },
                        null,
                    )
                }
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
                    applyDiff(diff, addedTiles, { it.removeFromMap() }, { googleMap.addMapTiles(it) }, null)
                }
            } finally {
                drawMutex.unlock()
            }
        }
    }

    private suspend fun generateDrawablesForMarkers() {
        markerDiff?.let { diff ->
            for (marker in diff.added.toList()) {
                generateBitmapIfNotExisting(marker.iconKey)
            }
        }
        val overlayDiff = overlayMarkerDiff ?: return
        for (marker in overlayDiff.added.toList()) {
            generateBitmapIfNotExisting(marker.iconKey)
        }
    }

    private fun clearMap() {
        clusterItems.clear()
        addedMapMarkers.clear()
        addedPolylines.clear()
        addedCircles.clear()
        addedPolygons.clear()
        val googleMap = mapObjectFactory
        if (googleMap != null) {
            try {
                googleMap.a.clear()
            } catch (e: RemoteException) {
                throw RuntimeRemoteException(e)
            }
        }
        val manager = clusterManager
        if (manager != null) {
            val algorithm = manager.z
            (algorithm.a as ReadWriteLock).writeLock().lock()
            try {
                algorithm.b()
            } finally {
                algorithm.l()
            }
        }
    }

    // Items that are in the new list but not yet on the map are added, keys missing from the new list are removed.
    private fun <T> calculateDiff(map: ConcurrentHashMap<T, *>, list: List<T>): DiffResult<T> {
        // Items in the new list that are not yet tracked are added, and tracked keys missing from
        // the list are removed. For example, keys {A, B} and list [B, C] give added {C} and
        // removed {A}. Duplicates in the list collapse, and an empty list removes every key.
        val keys: Set<T> = map.keys
        val items = list.toSet()
        val common = keys intersect items
        return DiffResult(items - common, keys - common)
    }

    private fun <T> calculateDiff(set: Set<T>, list: List<T>): DiffResult<T> {
        val items = list.toSet()
        val common = set intersect items
        return DiffResult(items - common, set - common)
    }

    fun <K, V> keyForValue(value: V, map: ConcurrentHashMap<K, V>): K? =
        map.filterValues { it == value }.keys.singleOrNull()

    fun <K, V : Any> applyDiff(
        diff: DiffResult<K>,
        map: ConcurrentHashMap<K, V>,
        remove: (V) -> Unit,
        add: (K) -> V?,
        onAdded: ((K, V) -> Unit)?,
    ) {
        // Removals run before additions. A key that is not tracked is skipped without calling
        // remove.
        for (item in diff.removed) {
            val value = map.remove(item)
            if (value != null) {
                remove(value)
            }
        }
        for (item in diff.added) {
            // If add returns null, the item stays untracked, so the next diff lists it as added
            // again and retries it.
            val value = add(item)
            if (value != null) {
                map[item] = value
                onAdded?.invoke(item, value)
            }
        }
    }
}
