/*
 * Shows a map with a bottom sheet whose content follows HomeViewModel's sheet state. onViewCreated
 * sends the map's markers, clicks and camera events to the view model, ties the overlay buttons to
 * view-model flows, and puts the search peek view into the sheet. Each change of sheet-state class
 * reaches injectSheetStackSheetContainer, which clears the sheet, keeping the search peek for
 * Search and Root, creates a new SubscreenLifecycleOwner and inflates that state's layout. Camera
 * moves from the current sheet's view model reach the map through mapViewRef, which is set in
 * onViewCreated and cleared in onDestroyView.
 */
package com.ixvolix.transport.home.ui

import tracking.Tracker as Analytics
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.graphics.drawable.DrawerArrowDrawable
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.transition.TransitionManager
import com.ixvolix.belvotra.R
import com.ixvolix.commons.binding.SubscreenLifecycleOwner
import com.ixvolix.commons.binding.setOnEnterKeyListener
import com.ixvolix.commons.binding.setDebouncedClickListener
import com.ixvolix.commons.ui.BaseFragment
import com.ixvolix.commons.ui.ScreenTransition
import com.ixvolix.commons.ui.bottomsheet.MultiPositionSheetBehavior
import com.ixvolix.commons.ui.bottomsheet.inflatePeekBinding
import com.ixvolix.commons.ui.bottomsheet.inflateComposable
import com.ixvolix.commons.ui.bottomsheet.trackPeekSize
import com.ixvolix.commons.utils.ViewRole
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.receiveAsFlow
import app.home.map.CameraEventSource
import com.ixvolix.commons.utils.applyDefaultInsets
import com.ixvolix.commons.binding.binders.observe
import com.ixvolix.map.wrapper.models.MapLatLng
import com.ixvolix.map.wrapper.ui.MapView
import com.ixvolix.transport.around.ui.AroundDetailLayout
import com.ixvolix.transport.around.ui.RootSheetLayout
import com.ixvolix.transport.databinding.FragmentHomeBinding
import binding.SearchSheetBinding
import binding.AroundSheetBinding
import binding.ServiceBatteryDetailBinding
import binding.ServiceBikesDetailBinding
// import binding.RootSwitchBinding
import binding.PlannerResultsBinding
import com.ixvolix.transport.databinding.SheetLayoutRootBinding
import binding.GeoPointSharedServiceDetailBinding
import com.ixvolix.transport.detail.ui.PlaceDetailLayout
import com.ixvolix.commons.ui.bottomsheet.BottomSheetContainer
import com.ixvolix.transport.favorites.ui.FavoritesLayout
import com.ixvolix.transport.databinding.SheetLayoutFavoritesBinding
import com.ixvolix.transport.sharedservice.ui.DynamicSharedServiceDetailLayout
import com.ixvolix.transport.sharedservice.ui.DynamicStaticSharedServiceDetailLayout
import com.ixvolix.transport.sharedservice.ui.GeoPointSharedServiceDetailLayout
import extensions.hideKeyboard
import extensions.viewBinding
import app.favorites.FavoritesView
import app.favorites.FavoriteUiMapper
import app.ui.common.setAccessibilityRole
import com.ixvolix.transport.search.ui.SearchLayout
import binding.SearchResultsBinding
import androidx.core.widget.doAfterTextChanged
import com.ixvolix.commons.binding.setOnFocusChange
import app.home.map.DistanceCircleColors
import app.home.map.HomeMapColors
import app.home.map.HomeSheetState
import app.home.map.SheetCallbackWrapper
import com.ixvolix.transportcommons.locationui.CurrentLocationUiHelper
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.stateViewModel
import org.koin.core.parameter.parametersOf
import androidx.transition.AutoTransition as SheetTransition
import com.ixvolix.map.wrapper.ui.MapView.Companion.animateCameraTo
import com.ixvolix.map.wrapper.ui.MapView.Companion.animateCameraWithZoom

class HomeFragment : BaseFragment(R.layout.fragment_home) {

    /**
     * Bound to the fragment's view by the viewBinding delegate, so it is only usable between
     * onViewCreated and view destruction.
     */
    private val binding: FragmentHomeBinding by viewBinding(FragmentHomeBinding::bind)
    /**
     * Starts as Insets.NONE and receives the insets that applyDefaultInsets reports for the map
     * overlay layout.
     */
    private var mapType: Insets = Insets.NONE
    /**
     * Set in onViewCreated and nulled in onDestroyView; every use goes through ?. so state saving,
     * low-memory handling and camera moves do nothing while there is no view.
     */
    private var mapViewRef: MapView? = null

    /**
     * Created in onViewCreated before any setProgress call; progress 1f draws the open-drawer
     * state and 0f the closed one.
     */
    private lateinit var drawerDrawable: DrawerArrowDrawable
    /**
     * Non-null while the search peek is inflated in the sheet root; set to null when a state other
     * than Search or Root empties the root, which tells sheetContentContainer to inflate the peek
     * again.
     */
    private var sheetBinding: SearchSheetBinding? = null
    /**
     * Holds the owner of the current sheet content; createSheetLifecycleOwner detaches it before
     * storing a replacement.
     */
    private var sheetLifecycleOwner: SubscreenLifecycleOwner? = null
    /**
     * The null check means the decor view's value is read on the first onViewCreated only and is
     * kept across view recreation.
     */
    private var systemUiVisibility: Int? = null

    private val favoritesView: FavoritesView by inject()
    private val favoriteUiMapper: FavoriteUiMapper by inject { parametersOf(this) }
    /**
     * The colour lookups use resources, so they run on the first access to viewModel and need the
     * fragment attached to a context at that point; the fragment itself is passed as the second
     * parameter.
     */
    private val viewModel by stateViewModel<HomeViewModel> {
        parametersOf(
            HomeMapColors(
                zbeAreaColor = ResourcesCompat.getColor(resources, R.color.zbe_area, null),
                zbeAreaStrokeColor = ResourcesCompat.getColor(resources, R.color.zbe_area_border, null),
                distanceCirclesColor = DistanceCircleColors(
                    normalColor = ResourcesCompat.getColor(resources, R.color.distance_circle_stroke, null),
                    satelliteColor = ResourcesCompat.getColor(resources, android.R.color.white, null)
                )
            ), this
        )
    }

    /**
     * screenSpec is the view model itself, so the helper gets this fragment and HomeViewModel.
     */
    private val currentLocationUiHelper: CurrentLocationUiHelper by inject { parametersOf(this, screenSpec) }

    /**
     * Calls onNewSheetPosition when it runs instead of capturing it, so assigning a new lambda to
     * onNewSheetPosition changes what runs without registering the callback again; the Int
     * argument is ignored.
     */
    private val bottomSheetPositionSelectedPinCallback: (Int) -> Unit = {
        onNewSheetPosition()
    }

    /**
     * A no-op until reassigned.
     */
    private var onNewSheetPosition: () -> Unit = {}

    private val analytics: Analytics by inject()

    /**
     * The new owner is stored only after the previous one is detached. Callers cast the result
     * back to SubscreenLifecycleOwner, which works because that is the object's real type.
     */
    private fun createSheetLifecycleOwner(): LifecycleOwner {
        return SubscreenLifecycleOwner(this).also {
            sheetLifecycleOwner?.detach()
            sheetLifecycleOwner = it
        }
    }

    /**
     * Returns the peek's content container. If the peek was removed, it empties the root and
     * inflates the peek again, which also sets sheetBinding. Example: going from Favorites to Root
     * leaves sheetBinding null, so the Root branch gets a freshly inflated peek here.
     */
    private fun sheetContentContainer(): FrameLayout {
        return sheetBinding?.contentContainer
            ?: run {
                binding.bottomSheet.bottomSheetRoot.removeAllViews()
                binding.initSearchAndContainerSheet().contentContainer
            }
    }

    /**
     * The behaviour comes from the sheet root's CoordinatorLayout layout params; both casts fail
     * if the layout has different params or no MultiPositionSheetBehavior.
     */
    private fun sheetBehavior(): MultiPositionSheetBehavior<*> {
        val container = binding.bottomSheet.bottomSheetRoot
        val params = container.layoutParams as CoordinatorLayout.LayoutParams
        return params.behavior as MultiPositionSheetBehavior<*>
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the map reference so it does not outlive the view.
        mapViewRef = null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Adds the map's own state to the bundle that savedInstanceState later returns to
        // initialize.
        mapViewRef?.saveMapState(outState)
    }

    override val screenSpec: HomeViewModel get() = viewModel

    override fun onStart() {
        super.onStart()
        // The fade-through enter and exit transitions are rebuilt on every onStart.
        val transition = ScreenTransition.FadeThrough
        enterTransition = transition.createEnterTransition()
        exitTransition = transition.createExitTransition()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Advances the generated view id counter
        repeat(5000) {
            ViewCompat.generateViewId()
        }

        drawerDrawable = DrawerArrowDrawable(context)
        if (systemUiVisibility == null) {
            systemUiVisibility = activity?.window?.decorView?.systemUiVisibility
        }

        // A local copy of the delegated binding, captured by the lambdas below.
        val binding = binding
        binding.mapOverlayLayout.applyDefaultInsets { _, _, insets ->
            mapType = insets
        }

        // The marker list and selected markers flow straight from the view model to the map for as
        // long as the view lifecycle allows.
        viewModel.markerList.observe(viewLifecycleOwner) { drawables ->
            binding.map.setMapDrawables(drawables)
        }

        viewModel.selectedMarker.observe(viewLifecycleOwner) { markers ->
            binding.map.setSelectedMarkers(markers)
        }

        // Marker, tap and long-press events on the map all go to the view model, which decides the
        // sheet state.
        binding.map.setOnMapMarkerClickListener {
            viewModel.onMarkerClicked(it)
        }

        binding.map.setOnMapClickListener {
            viewModel.onMapClicked(it)
        }

        binding.map.setOnMapLongClickListener {
            viewModel.onMapLongClicked(it)
        }


        // Sets the icon from the current value right away; the isDrawerOpen observer below keeps
        // it updated afterwards.
        drawerDrawable.setProgress(
            if (viewModel.isDrawerOpen.value) 1f else 0f
        )

        binding.drawerButton.setImageDrawable(drawerDrawable)
        // Visibility follows the view model; the click is debounced.
        viewModel.isLayersButtonVisible.observe(viewLifecycleOwner) { binding.layersButton.isVisible = it }
        binding.layersButton.setDebouncedClickListener {
            viewModel.onLayersClicked()
        }

        binding.drawerButton.setDebouncedClickListener {
            viewModel.onDrawerClicked()
        }

        // Hidden hides the button and leaves its image as it was. Either Selected state marks it
        // selected. Bike states show the bike icon and Zbe states the zbe icon. Example:
        // ZbeUnselected gives a visible, unselected button with ic_zbe.
        viewModel.specificLayerState.observe(viewLifecycleOwner) { state ->
            binding.specificLayerButton.isVisible = state != SpecificLayerState.Hidden
            binding.specificLayerButton.isSelected =
                state == SpecificLayerState.BikeSelected || state == SpecificLayerState.ZbeSelected
            when (state) {
                SpecificLayerState.BikeSelected, SpecificLayerState.BikeUnselected ->
                    binding.specificLayerButton.setImageResource(R.drawable.ic_bike_viewer)
                SpecificLayerState.ZbeSelected, SpecificLayerState.ZbeUnselected ->
                    binding.specificLayerButton.setImageResource(R.drawable.ic_zbe)
                SpecificLayerState.Hidden -> Unit
            }
        }
        // The shown layer (a low-emission-zone service's zone) turns on and off.
        binding.specificLayerButton.setDebouncedClickListener {
            viewModel.onSpecificLayerClicked()
        }

        // One flag drives both the legend button and the info image.
        viewModel.isLegendCyclingVisible.observe(viewLifecycleOwner) { visible ->
            binding.legendCyclingButton.isVisible = visible
            binding.infoImage.isVisible = visible
        }
        binding.legendCyclingButton.setDebouncedClickListener {
            viewModel.onLegendCyclingClicked()
        }

        viewModel.isDrawerOpen.observe(viewLifecycleOwner) { isOpen ->
            drawerDrawable.setProgress(if (isOpen) 1f else 0f)
        }

        binding.locationButton.setDebouncedClickListener {
            viewModel.onLocationClicked()
        }

        // Camera events go to the view model, which uses them for its own state.
        binding.map.cameraEvents.observe(viewLifecycleOwner) { event ->
            viewModel.onCameraEvent(event)
        }

        // The search peek is inflated first so the sheet opens with the search field in place.
        binding.initSearchAndContainerSheet()

        val behavior = sheetBehavior()
        // Links the moving buttons' position to the sheet's peek size through the same behaviour
        // used by the sheet layouts.
        trackPeekSize(binding.movingButtonsLayout, behavior)

        // Each offset change of the sheet reaches bottomSheetPositionSelectedPinCallback through
        // the wrapper.
        behavior.addOffsetCallback(SheetCallbackWrapper(bottomSheetPositionSelectedPinCallback))

        // Only a change of state class rebuilds the sheet: a new Search state after a Search state
        // is skipped, while Search followed by Root rebuilds it with animation.
        viewModel.sheetState.distinctUntilChangedBy { it::class }.observe(viewLifecycleOwner) { state ->
            injectSheetStackSheetContainer(state, true)
        }

        // The current sheet's camera moves (the location button, a stop's position) reach the map.
        viewModel.sheetState.flatMapLatest { state ->
            (state.viewModel as? CameraEventSource)?.moveCameraEvents?.receiveAsFlow() ?: emptyFlow()
        }.observe(viewLifecycleOwner) { move ->
            mapViewRef?.let { animateCameraTo(it, MapLatLng(move.location.latitude, move.location.longitude), move.animated) }
        }

        val role = ViewRole.Button
        // The open-app button shows while a shared service's sheet whose operator has an app is open.
        viewModel.isOpenAppButtonVisible.observe(viewLifecycleOwner) { binding.openAppButton.isVisible = it }
        // Both floating buttons are announced to accessibility services with the Button role.
        binding.openAppButton.setAccessibilityRole(role)
        binding.openAppButton.setDebouncedClickListener { viewModel.onOpenAppClicked() }
        binding.obtatiaButton.setAccessibilityRole(role)
        binding.obtatiaButton.setDebouncedClickListener {
            viewModel.onObtatiaClicked()
        }

        // Hidden hides the button without touching its image; any other state shows it with that
        // state's drawableRes.
        viewModel.obtatiaButtonState.observe(viewLifecycleOwner) { state ->
            binding.obtatiaButton.isVisible = state != ObtatiaButtonState.Hidden
            if (state != ObtatiaButtonState.Hidden) binding.obtatiaButton.setImageResource(state.drawableRes)
        }

        // The helper gets the map first, then the button, then checks the permission; the request
        // itself waits until the lifecycle reaches started.
        currentLocationUiHelper.initializeCurrentLocation(binding.map)
        currentLocationUiHelper.setCurrentLocationButton(binding.locationButton)
        currentLocationUiHelper.checkLocationPermission()

        lifecycleScope.launchWhenStarted {
            currentLocationUiHelper.requestPermissions()
        }

        // Puts the camera on a fixed starting point without animation before the map is
        // initialized; the initialPosition observer later moves it with a zoom.
        mapViewRef = binding.map.apply {
            animateCameraTo(this, MapLatLng(41.38702, 2.170043), false)
        }
        // Restores any state saved by saveMapState and ties the map to the view lifecycle.
        mapViewRef?.initialize(savedInstanceState, viewLifecycleOwner.lifecycle)
        mapViewRef?.setMinMarkersToCluster(4)

        // Each emission is destructured into a position and a zoom and applied without animation.
        viewModel.initialPosition.observe(viewLifecycleOwner) { (position, zoom) ->
            mapViewRef?.let { animateCameraWithZoom(it, position, zoom, false) }
        }

    }

    /**
     * Read each time, so swipe handling follows the view model's current back state.
     */
    override val isSwipeEnabled: Boolean
        get() = viewModel.isBackEnabled()

    /**
     * Inflates the search peek into the sheet root and stores it in sheetBinding;
     * R.id.search_edit_text is passed to inflatePeekBinding together with the inflate function.
     */
    private fun FragmentHomeBinding.initSearchAndContainerSheet(): SearchSheetBinding {
        val container = bottomSheet.bottomSheetRoot
        val uiBinding = inflatePeekBinding(
            container,
            SearchSheetBinding::inflate,
            R.id.search_edit_text
        ) as SearchSheetBinding

        sheetBinding = uiBinding

        uiBinding.favoritesButton.setDebouncedClickListener {
            viewModel.onFavoritesClicked()
        }

        uiBinding.searchEditText.apply {
            // A focus change on the search field asks the view model to open search.
            setOnFocusChange {
                viewModel.onSearchClicked()
            }

            // The text is the query of the search sheet, while one is shown.
            doAfterTextChanged { text ->
                (viewModel.sheetState.value as? HomeSheetState.Search)?.viewModel?.query?.value = text?.toString().orEmpty()
            }

            // Clearing focus lets the next tap focus the field again, so the focus listener opens
            // the search again.
            setOnEnterKeyListener {
                this@HomeFragment.hideKeyboard()
                clearFocus()
            }
        }

        return uiBinding
    }

    /**
     * Runs in two steps: first it clears the sheet as the state needs, then it builds the content
     * for the state. With animate set, the change is animated as a delayed transition on the sheet
     * root.
     */
    private fun injectSheetStackSheetContainer(
        bottomSheetContent: HomeSheetState,
        animate: Boolean
    ) {
        if (animate) {
            val bottomSheetContainer = binding.bottomSheet.bottomSheetRoot
            val transition = SheetTransition()
            // The main layout is excluded from the transition, so only the sheet's own views are
            // animated.
            transition.excludeTarget(R.id.main_layout, true)
            TransitionManager.beginDelayedTransition(bottomSheetContainer, transition)
        }

        // Search and Root keep the peek and empty only its content container; every other state
        // removes the peek and clears sheetBinding, so later Search or Root states inflate the
        // peek again.
        when (bottomSheetContent) {
            is HomeSheetState.Search, is HomeSheetState.Root -> {
                sheetBinding?.contentContainer?.removeAllViews()
            }
            else -> {
                sheetBinding = null
                binding.bottomSheet.bottomSheetRoot.removeAllViews()
            }
        }

        // Most branches create a new sheet owner, look up the behaviour and inflate their binding
        // attached to the sheet root before binding their layout.
        when (bottomSheetContent) {
            is HomeSheetState.Favorites -> {
                val container = binding.bottomSheet.bottomSheetRoot
                val inflater = layoutInflater
                val owner = createSheetLifecycleOwner()
                val behavior = sheetBehavior()
                val favoritesBinding = SheetLayoutFavoritesBinding.inflate(inflater, container, true)
                FavoritesLayout(
                    lifecycleOwner = owner as SubscreenLifecycleOwner,
                    binding = favoritesBinding,
                    viewModel = bottomSheetContent.viewModel,
                    sheetBehavior = behavior,
                ).bind()
            }
            is HomeSheetState.PublicServiceDetail -> {
                // The stop detail is composed inside the sheet root, with the fragment passed
                // along with the view model.
                inflateComposable(binding.bottomSheet.bottomSheetRoot) {
                    StopDetailSheetContent(bottomSheetContent.viewModel, this@HomeFragment)
                }
            }
            is HomeSheetState.Place -> {
                val container = binding.bottomSheet.bottomSheetRoot
                val inflater = layoutInflater
                val owner = createSheetLifecycleOwner()
                // The location helper is adapted to this place's view model and given to the
                // layout as its state holder.
                val locationUiHelper = currentLocationUiHelper.forViewModel(bottomSheetContent.viewModel)
                val behavior = sheetBehavior()
                val detailBinding = PlannerResultsBinding.inflate(inflater, container, true)
                PlaceDetailLayout(
                    lifecycleOwner = owner as SubscreenLifecycleOwner,
                    binding = detailBinding,
                    viewModel = bottomSheetContent.viewModel,
                    stateHolder = locationUiHelper,
                    sheetBehavior = behavior,
                    editFavoriteViewModel = favoritesView,
                    favoriteUiHelper = favoriteUiMapper,
                ).bindViews()
            }
            is HomeSheetState.Root -> {
                // Root content goes inside the peek's content container, under the search field,
                // instead of replacing the peek.
                val group = sheetContentContainer()
                val inflater = layoutInflater
                val owner = createSheetLifecycleOwner()
                val behavior = sheetBehavior()
                val bottomSheetContainer = binding.bottomSheet.bottomSheetRoot
                val rootBinding = SheetLayoutRootBinding.inflate(inflater, group, true)
                RootSheetLayout(
                    viewLifecycleOwner = owner as SubscreenLifecycleOwner,
                    binding = rootBinding,
                    viewModel = bottomSheetContent.viewModel,
                    sheetBehavior = behavior,
                ).bindServices(bottomSheetContainer)
            }
            is HomeSheetState.Search -> {
                // The owner is created before sheetContentContainer runs, and the results are
                // inflated below the search field.
                SearchLayout(
                    createSheetLifecycleOwner(),
                    SearchResultsBinding.inflate(layoutInflater, sheetContentContainer(), true),
                    bottomSheetContent.viewModel,
                    sheetBehavior()
                ).bind()
                // The right icon clears the text, which through doAfterTextChanged sets the query
                // to an empty string; the left icon drops focus and dismisses the sheet.
                sheetBinding?.apply {
                    searchRightImage.setDebouncedClickListener { searchEditText.text.clear() }
                    searchLeftImage.setDebouncedClickListener {
                        searchEditText.clearFocus()
                        viewModel.dismissSheet()
                    }
                }
            }
            is HomeSheetState.AroundDetail -> {
                val container = binding.bottomSheet.bottomSheetRoot
                val inflater = layoutInflater
                val owner = createSheetLifecycleOwner()
                val behavior = sheetBehavior()
                val aroundBinding = AroundSheetBinding.inflate(inflater, container, true)
                AroundDetailLayout(
                    lifecycleOwner = owner as SubscreenLifecycleOwner,
                    binding = aroundBinding,
                    viewModel = bottomSheetContent.viewModel,
                    behavior = behavior,
                ).bind()
            }
            is HomeSheetState.DynamicStaticSharedServiceDetail -> {
                // The three shared-service branches differ only in their binding and layout class;
                // each gets the fragment, the new owner, the state's view model, favoritesView,
                // the behaviour and the binding.
                val container = binding.bottomSheet.bottomSheetRoot
                val inflater = layoutInflater
                val owner = createSheetLifecycleOwner()
                val editFavoriteViewModel = favoritesView
                val behavior = sheetBehavior()
                val serviceBinding = ServiceBikesDetailBinding.inflate(inflater, container, true)
                DynamicStaticSharedServiceDetailLayout(
                    this,
                    owner as SubscreenLifecycleOwner,
                    bottomSheetContent.viewModel,
                    editFavoriteViewModel,
                    behavior,
                    serviceBinding
                ).bind()
            }
            is HomeSheetState.DynamicSharedServiceDetail -> {
                val container = binding.bottomSheet.bottomSheetRoot
                val inflater = layoutInflater
                val owner = createSheetLifecycleOwner()
                val editFavoriteViewModel = favoritesView
                val behavior = sheetBehavior()
                val serviceBinding = ServiceBatteryDetailBinding.inflate(inflater, container, true)
                DynamicSharedServiceDetailLayout(
                    this,
                    owner as SubscreenLifecycleOwner,
                    bottomSheetContent.viewModel,
                    editFavoriteViewModel,
                    behavior,
                    serviceBinding
                ).bind()
            }
            is HomeSheetState.GeoPointSharedServiceDetail -> {
                val container = binding.bottomSheet.bottomSheetRoot
                val inflater = layoutInflater
                val owner = createSheetLifecycleOwner()
                val editFavoriteViewModel = favoritesView
                val behavior = sheetBehavior()
                val serviceBinding = GeoPointSharedServiceDetailBinding.inflate(inflater, container, true)
                GeoPointSharedServiceDetailLayout(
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

    override fun onLowMemory() {
        super.onLowMemory()
        // Passed on to the map only while a view exists.
        mapViewRef?.onLowMemory()
    }


}
