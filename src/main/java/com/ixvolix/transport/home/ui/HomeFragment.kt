package com.ixvolix.transport.home.ui

import analytics.Analytics
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.graphics.drawable.DrawerArrowDrawable
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.Insets
import androidx.core.view.OneShotPreDrawListener
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.transition.TransitionManager
import com.ixvolix.belvotra.R
import com.ixvolix.commons.binding.SubscreenLifecycleOwner
import com.ixvolix.commons.binding.doOnEditorAction
import com.ixvolix.commons.binding.doOnFocus
import com.ixvolix.commons.binding.onClick
import com.ixvolix.commons.ui.BaseFragment
import com.ixvolix.commons.ui.ScreenTransition
import com.ixvolix.commons.ui.bottomsheet.MultiPositionSheetBehavior
import com.ixvolix.commons.ui.bottomsheet.initSearchSheet
import com.ixvolix.commons.ui.bottomsheet.setComposeContent
import com.ixvolix.commons.ui.bottomsheet.setupBottomSheetVisibility
import com.ixvolix.commons.utils.ViewRole
import com.ixvolix.commons.utils.distinctUntilTypeChanged
import com.ixvolix.commons.utils.doOnApplyWindowInsets
import com.ixvolix.commons.utils.observe
import com.ixvolix.map.wrapper.models.MapLatLng
import com.ixvolix.map.wrapper.ui.MapView
import com.ixvolix.transport.around.ui.AroundDetailLayout
import com.ixvolix.transport.around.ui.RootSheetLayout
import com.ixvolix.transport.databinding.FragmentHomeBinding
import com.ixvolix.transport.databinding.MarkerInfoWindowBinding
import binding.SearchSheetBinding
import com.ixvolix.transport.databinding.SheetLayoutAroundBinding
import com.ixvolix.transport.databinding.SheetLayoutDynamicSharedServiceDetailBinding
import com.ixvolix.transport.databinding.SheetLayoutDynamicStaticSharedServiceDetailBinding
import com.ixvolix.transport.databinding.SheetLayoutFavoritesBinding
import com.ixvolix.transport.databinding.SheetLayoutPlaceDetailBinding
import com.ixvolix.transport.databinding.SheetLayoutRootBinding
import com.ixvolix.transport.databinding.SheetLayoutStaticSharedServiceDetailBinding
import com.ixvolix.transport.detail.ui.PlaceDetailBinder
import com.ixvolix.transport.favorites.ui.FavoriteUiHelper
import com.ixvolix.transport.favorites.ui.FavoritesLayout
import com.ixvolix.transport.sharedservice.ui.DynamicSharedServiceLayout
import com.ixvolix.transport.sharedservice.ui.DynamicStaticSharedServiceLayout
import com.ixvolix.transport.sharedservice.ui.StaticSharedServiceLayout
import extensions.hideKeyboard
import extensions.viewBinding
import app.favorites.FavoritesView
import helpers.inflateSearchSheet
import helpers.setAccessibilityRole
import app.home.map.DistanceCircleColors
import app.home.map.HomeMapColors
import app.home.map.HomeSheetState
import app.home.map.SheetCallbackWrapper
import app.map.InfoWindowAdapter
import location.CurrentLocationUiHelper
import navigation.HomeNavigationHost
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.stateViewModel
import org.koin.core.parameter.parametersOf
import sheets.SheetPreDrawAction
import sheets.setupSheet
import transitions.SheetTransition
import visibility.VisibilityBinder

class HomeFragment : BaseFragment(R.layout.fragment_home) {

    private val binding: FragmentHomeBinding by viewBinding(FragmentHomeBinding::bind)
    private var mapType: Insets = Insets.NONE
    private var mapViewRef: MapView? = null

    private lateinit var drawerDrawable: DrawerArrowDrawable
    private var sheetBinding: SearchSheetBinding? = null
    private var sheetLifecycleOwner: SubscreenLifecycleOwner? = null
    private var systemUiVisibility: Int? = null

    private val favoritesView: FavoritesView by inject()
    private val viewModel by stateViewModel<HomeViewModel> {
        parametersOf(
            HomeMapColors(
                zbeColor = ResourcesCompat.getColor(resources, R.color.zbe_area, null),
                zbecolorBorder = ResourcesCompat.getColor(resources, R.color.zbe_area_border, null),
                colorsDistanceCircle = DistanceCircleColors(
                    strokeColor = ResourcesCompat.getColor(resources, R.color.distance_circle_stroke, null),
                    fillColor = ResourcesCompat.getColor(resources, android.R.color.white, null)
                )
            ), this
        )
    }

    private val currentLocationUiHelper: CurrentLocationUiHelper by inject { parametersOf(this, screenSpec) }

    private val bottomSheetPositionSelectedPinCallback: (Int) -> Unit = {
        onNewSheetPosition()
    }

    private var onNewSheetPosition: () -> Unit = {}

    private val analytics: Analytics by inject()

    private val favoriteUiHelper: FavoriteUiHelper by inject { parametersOf(this) }

    /**
     * Detaches the previous owner before storing the new one, so only the newest sheet's observers
     * stay active. Every caller's cast to SubscreenLifecycleOwner holds because this always
     * returns one.
     */
    private fun createSheetLifecycleOwner(): LifecycleOwner {
        return SubscreenLifecycleOwner(this).also {
            sheetLifecycleOwner?.detach()
            sheetLifecycleOwner = it
        }
    }

    /**
     * Reuses the search sheet's content container while its binding is held. Otherwise it empties
     * the sheet root and inflates the search header again, which also sets sheetBinding.
     */
    private fun sheetContentContainer(): FrameLayout {
        return sheetBinding?.contentContainer
            ?: run {
                binding.bottomSheet.bottomSheetRoot.removeAllViews()
                binding.initSearchAndContainerSheet().contentContainer
            }
    }

    /**
     * Throws ClassCastException if the sheet root's layout params are not CoordinatorLayout params
     * or its behavior is not a MultiPositionSheetBehavior.
     */
    private fun sheetBehavior(): MultiPositionSheetBehavior<*> {
        val container = binding.bottomSheet.bottomSheetRoot
        val params = container.layoutParams as CoordinatorLayout.LayoutParams
        return params.behavior as MultiPositionSheetBehavior<*>
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Once cleared, onSaveInstanceState stops forwarding map state until the next view is
        // created.
        mapViewRef = null
    }

    /**
     * Does nothing when no map view is held.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        mapViewRef?.onSaveInstanceState(outState)
    }

    override val screenSpec: HomeViewModel get() = viewModel

    /**
     * Runs on every start, so both transitions are created again each time.
     */
    override fun onStart() {
        super.onStart()
        val transition = ScreenTransition.FadeThrough
        enterTransition = transition.createEnterTransition()
        exitTransition = transition.createExitTransition()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (activity as? HomeNavigationHost)?.setOnReselectListener {
            viewModel.sheetState.value.screenViewModel.onReselected()
        }

        // Advances the generated view id counter
        repeat(5000) {
            ViewCompat.generateViewId()
        }

        drawerDrawable = DrawerArrowDrawable(context)
        // Captured only on the first view creation. Later recreations of the view keep that first
        // value.
        if (systemUiVisibility == null) {
            systemUiVisibility = activity?.window?.decorView?.systemUiVisibility
        }

        // The local copy lets the listeners and observers below capture this view's binding
        // directly.
        val binding = binding
        binding.mapOverlayLayout.doOnApplyWindowInsets { insets ->
            mapType = insets
        }

        viewModel.mapMarkers.observe(viewLifecycleOwner) { markers ->
            binding.map.setMarkers(markers)
        }

        viewModel.mapAreas.observe(viewLifecycleOwner) { areas ->
            binding.map.setAreas(areas)
        }

        binding.map.setOnMapMarkerClickListener {
            viewModel.onMarkerClicked(it)
        }

        binding.map.setOnMapClickListener {
            viewModel.onMapClicked(it)
        }

        binding.map.setOnMapLongClickListener {
            viewModel.onMapLongClicked(it)
        }

        binding.map.setOnInfoWindowShowListener {
            viewModel.onInfoWindowShown(it)
        }
        binding.map.setCustomInfoWindowAdapter(InfoWindowAdapter(MarkerInfoWindowBinding::inflate, requireContext()))

        // Sets the arrow to the current drawer state before the isDrawerOpen observer runs, so the
        // button never shows a stale state.
        drawerDrawable.setProgress(
            if (viewModel.isDrawerOpen.value) 1f else 0f
        )

        binding.drawerButton.setImageDrawable(drawerDrawable)
        VisibilityBinder.bindVisibility(this, binding.layersButton, viewModel.isLayersButtonVisible)
        binding.layersButton.onClick {
            viewModel.onLayersClicked()
        }

        VisibilityBinder.bindVisibility(this, binding.legendCyclingButton, viewModel.isLegendCyclingVisible)
        VisibilityBinder.bindVisibility(this, binding.infoImage, viewModel.isLegendCyclingVisible)
        binding.legendCyclingButton.onClick {
            viewModel.onLegendCyclingClicked()
        }

        binding.drawerButton.onClick {
            viewModel.onDrawerClicked()
        }

        viewModel.specificLayerState.observe(viewLifecycleOwner) { state ->
            binding.specificLayerButton.setImageResource(state.iconRes)
        }

        binding.specificLayerButton.onClick {
            viewModel.onSpecificLayerClicked()
        }

        viewModel.selectedLayer.observe(viewLifecycleOwner) { layer ->
            binding.layersButton.isActivated = layer != null
        }

        viewModel.legendIcon.observe(viewLifecycleOwner) { icon ->
            binding.legendCyclingButton.setImageResource(icon)
        }

        viewModel.isDrawerOpen.observe(viewLifecycleOwner) { isOpen ->
            drawerDrawable.setProgress(if (isOpen) 1f else 0f)
        }

        VisibilityBinder.bindVisibility(this, binding.locationButton, viewModel.isLocationButtonVisible)

        binding.locationButton.onClick {
            viewModel.onLocationClicked()
        }

        favoritesView.isDialogVisible().observe(viewLifecycleOwner) { visible ->
            viewModel.onFavoriteDialogVisibilityChanged(visible)
        }

        binding.specificLayerButton.onClick {
            viewModel.onSpecificLayerButtonClicked()
        }

        binding.map.cameraEvents.observe(viewLifecycleOwner) { event ->
            viewModel.onCameraEvent(event)
        }

        viewModel.distanceCircle.observe(viewLifecycleOwner) { circle ->
            binding.map.setDistanceCircle(circle)
        }

        viewModel.isMapOverlayVisible.observe(viewLifecycleOwner) { visible ->
            binding.mapOverlayLayout.isVisible = visible
        }

        // Runs before the sheet state observer, so sheetBinding already exists when a search or
        // root state first arrives and its container is reused.
        binding.initSearchAndContainerSheet()

        val behavior = sheetBehavior()
        setupSheet(behavior, binding.root, binding.map)
        binding.movingButtonsLayout.setupBottomSheetVisibility(behavior)

        // The callback calls the current onNewSheetPosition each time, so replacing that var
        // changes the reaction without registering again. It starts as a no-op.
        behavior.addOffsetCallback(SheetCallbackWrapper(bottomSheetPositionSelectedPinCallback))

        // Sheets are rebuilt only when the state's type changes, so new emissions of the same
        // sheet type leave the inflated views in place. Every rebuild is animated.
        viewModel.sheetState.distinctUntilTypeChanged().observe(viewLifecycleOwner) { state ->
            injectSheetStackSheetContainer(state, true)
        }

        viewModel.hideKeyboardEvents.observe(viewLifecycleOwner) {
            hideKeyboard()
        }

        VisibilityBinder.bindVisibility(this, binding.openAppButton, viewModel.isOpenAppButtonVisible)
        val role = ViewRole.Button
        binding.openAppButton.setAccessibilityRole(role)

        // Enabled state follows the same flow as visibility.
        viewModel.isOpenAppButtonVisible.observe(viewLifecycleOwner) { enabled ->
            binding.openAppButton.isEnabled = enabled
        }
        binding.openAppButton.onClick {
            viewModel.onOpenAppClicked()
        }
        viewModel.openAppTarget.observe(viewLifecycleOwner) { target ->
            binding.openAppButton.text = getString(target.labelRes)
        }

        binding.obtatiaButton.setAccessibilityRole(role)
        binding.obtatiaButton.onClick {
            viewModel.onObtatiaClicked()
        }

        viewModel.obtatiaButtonState.observe(viewLifecycleOwner) { state ->
            binding.obtatiaButton.text = getString(state.labelRes)
        }

        currentLocationUiHelper.attachMap(binding.map)
        currentLocationUiHelper.attachLocationButton(binding.locationButton)
        currentLocationUiHelper.start()

        // Uses the fragment's lifecycleScope, not the view's, and suspends while the fragment is
        // below STARTED.
        lifecycleScope.launchWhenStarted {
            currentLocationUiHelper.requestLocationUpdates()
        }

        // Moves the camera to a fixed starting point before onCreate. The initialPosition observer
        // can move it again later.
        mapViewRef = binding.map.apply {
            controller.moveCamera(MapLatLng(41.38702, 2.170043))
        }
        mapViewRef?.onCreate(savedInstanceState, viewLifecycleOwner.lifecycle)
        mapViewRef?.setMinMarkersToCluster(4)

        viewModel.initialPosition.observe(viewLifecycleOwner) { position ->
            mapViewRef?.controller?.moveCamera(position)
        }

        viewModel.cameraUpdates.observe(viewLifecycleOwner) { update ->
            mapViewRef?.updateCamera(update)
        }

        // If the controller gives no area state, area changes are never forwarded.
        mapViewRef?.controller?.areaState()?.let {
            it.observe(viewLifecycleOwner) { area ->
                viewModel.onAreaChanged(area)
            }
        }

    }

    /**
     * Swipe follows viewModel.isBackEnabled on every query.
     */
    override fun getSwipeEnabled(): Boolean {
        return viewModel.isBackEnabled
    }

    /**
     * Inflates the search header into the sheet root and stores its binding in sheetBinding.
     */
    private fun FragmentHomeBinding.initSearchAndContainerSheet(): SearchSheetBinding {
        val container = bottomSheet.bottomSheetRoot
        val uiBinding = container.initSearchSheet(
            SearchSheetBinding::inflate,
            R.id.search_edit_text
        )

        sheetBinding = uiBinding

        uiBinding.favoritesButton.onClick {
            viewModel.onFavoritesClicked()
        }

        uiBinding.searchEditText.apply {
            doOnFocus {
                viewModel.onSearchClicked()
            }

            // Clearing focus lets the next tap focus the field again, so doOnFocus calls
            // onSearchClicked again.
            doOnEditorAction {
                this@HomeFragment.hideKeyboard()
                clearFocus()
            }
        }

        return uiBinding
    }

    private fun injectSheetStackSheetContainer(
        bottomSheetContent: HomeSheetState,
        animate: Boolean
    ) {
        // main_layout is excluded from the transition, so it changes without the sheet animation.
        if (animate) {
            val bottomSheetContainer = binding.bottomSheet.bottomSheetRoot
            val transition = SheetTransition()
            transition.excludeTarget(R.id.main_layout, true)
            TransitionManager.beginDelayedTransition(bottomSheetContainer, transition)
        }

        // Search and root states keep the search header and clear only its content container.
        // Every other state drops sheetBinding and empties the whole sheet root, so the next
        // sheetContentContainer() call inflates the header again.
        when (bottomSheetContent) {
            is HomeSheetState.SearchSheet, is HomeSheetState.RootSheet -> {
                sheetBinding?.contentContainer?.removeAllViews()
            }
            else -> {
                sheetBinding = null
                binding.bottomSheet.bottomSheetRoot.removeAllViews()
            }
        }

        when (bottomSheetContent) {
            is HomeSheetState.FavoritesSheet -> {
                val container = binding.bottomSheet.bottomSheetRoot
                val inflater = layoutInflater
                // Creating this owner detaches the previous sheet's owner.
                val owner = createSheetLifecycleOwner()
                val behavior = sheetBehavior()
                val favoritesBinding = SheetLayoutFavoritesBinding.inflate(inflater, container, true)
                FavoritesLayout(
                    viewLifecycleOwner = owner as SubscreenLifecycleOwner,
                    binding = favoritesBinding,
                    viewModel = bottomSheetContent.favoritesViewModel,
                    sheetBehavior = behavior,
                ).bind()
            }
            is HomeSheetState.PublicServiceDetailSheet -> {
                val behavior = sheetBehavior()
                val root = binding.root
                // Runs once, just before the next draw of the root, with the current sheet
                // behavior.
                OneShotPreDrawListener.add(root, SheetPreDrawAction(root, behavior))
                // Bound to viewLifecycleOwner, not the sheet owner, so this observation outlives
                // the sheet and lasts until the fragment view is destroyed.
                bottomSheetContent.viewModel.favoriteRequests().observe(viewLifecycleOwner) { request ->
                    favoritesView.edit(request)
                }
                // The compose content goes straight into the sheet root, which the branch above
                // has already emptied.
                binding.bottomSheet.bottomSheetRoot.setComposeContent {
                    StopDetailSheetContent(bottomSheetContent.viewModel, this@HomeFragment)
                }
            }
            is HomeSheetState.PlaceDetailSheet -> {
                val container = binding.bottomSheet.bottomSheetRoot
                val inflater = layoutInflater
                val owner = createSheetLifecycleOwner()
                val analyticsTracker = analytics
                // The location helper passed in is scoped to this sheet's location.
                val locationUiHelper = currentLocationUiHelper.forPlaceDetail(bottomSheetContent.location)
                val editFavoriteViewModel = favoritesView
                val behavior = sheetBehavior()
                val detailBinding = SheetLayoutPlaceDetailBinding.inflate(inflater, container, true)
                PlaceDetailBinder(
                    fragment = this,
                    viewLifecycleOwner = owner as SubscreenLifecycleOwner,
                    binding = detailBinding,
                    sheetLocation = bottomSheetContent.location,
                    analyticsTracker = analyticsTracker,
                    currentLocationUiHelper = locationUiHelper,
                    editFavoriteViewModel = editFavoriteViewModel,
                    sheetBehavior = behavior,
                ).bind()
            }
            is HomeSheetState.RootSheet -> {
                val group = sheetContentContainer()
                val inflater = layoutInflater
                val owner = createSheetLifecycleOwner()
                val behavior = sheetBehavior()
                val bottomSheetContainer = binding.bottomSheet.bottomSheetRoot
                val rootBinding = SheetLayoutRootBinding.inflate(inflater, group, true)
                RootSheetLayout(
                    viewLifecycleOwner = owner as SubscreenLifecycleOwner,
                    binding = rootBinding,
                    viewModel = bottomSheetContent.rootSheetViewModel,
                    sheetBehavior = behavior,
                ).bindServices(bottomSheetContainer)
            }
            is HomeSheetState.SearchSheet -> {
                bottomSheetContent.inflateSearchSheet(
                    sheetContentContainer(),
                    layoutInflater,
                    createSheetLifecycleOwner(),
                    sheetBehavior()
                )
            }
            is HomeSheetState.AroundDetailSheet -> {
                val container = binding.bottomSheet.bottomSheetRoot
                val inflater = layoutInflater
                val owner = createSheetLifecycleOwner()
                val editFavoriteViewModel = favoritesView
                val behavior = sheetBehavior()
                val locationUiHelper = currentLocationUiHelper
                val aroundBinding = SheetLayoutAroundBinding.inflate(inflater, container, true)
                AroundDetailLayout(
                    fragment = this,
                    viewLifecycleOwner = owner as SubscreenLifecycleOwner,
                    binding = aroundBinding,
                    viewModel = bottomSheetContent.aroundViewModel,
                    favoriteUi = editFavoriteViewModel,
                    sheetBehavior = behavior,
                    currentLocationUiHelper = locationUiHelper
                ).bind()
            }
            is HomeSheetState.GeoPointSharedServiceSheet -> {
                val container = binding.bottomSheet.bottomSheetRoot
                val inflater = layoutInflater
                val owner = createSheetLifecycleOwner()
                val editFavoriteViewModel = favoritesView
                val behavior = sheetBehavior()
                val serviceBinding = SheetLayoutDynamicStaticSharedServiceDetailBinding.inflate(inflater, container, true)
                DynamicStaticSharedServiceLayout(
                    this,
                    owner as SubscreenLifecycleOwner,
                    bottomSheetContent.rootSheetViewModel,
                    editFavoriteViewModel,
                    behavior,
                    serviceBinding
                ).bind()
            }
            is HomeSheetState.DynamicSharedServiceSheet -> {
                val container = binding.bottomSheet.bottomSheetRoot
                val inflater = layoutInflater
                val owner = createSheetLifecycleOwner()
                val editFavoriteViewModel = favoritesView
                val behavior = sheetBehavior()
                val serviceBinding = SheetLayoutDynamicSharedServiceDetailBinding.inflate(inflater, container, true)
                DynamicSharedServiceLayout(
                    this,
                    owner as SubscreenLifecycleOwner,
                    bottomSheetContent.rootSheetViewModel,
                    editFavoriteViewModel,
                    behavior,
                    serviceBinding
                ).bind()
            }
            is HomeSheetState.StaticSharedServiceSheet -> {
                val container = binding.bottomSheet.bottomSheetRoot
                val inflater = layoutInflater
                val owner = createSheetLifecycleOwner()
                val editFavoriteViewModel = favoritesView
                val behavior = sheetBehavior()
                val serviceBinding = SheetLayoutStaticSharedServiceDetailBinding.inflate(inflater, container, true)
                StaticSharedServiceLayout(
                    this,
                    owner as SubscreenLifecycleOwner,
                    bottomSheetContent.viewModel,
                    editFavoriteViewModel,
                    behavior,
                    serviceBinding
                ).bind()
            }
        }
    }

    /**
     * Forwards the low memory signal to the map view.
     */
    override fun onLowMemory() {
        super.onLowMemory()
        binding.map.onLowMemory()
    }


}
