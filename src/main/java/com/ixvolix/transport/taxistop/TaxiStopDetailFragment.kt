/*
 * Shows a taxi stop's detail screen: a map with the stop's marker and a multi-position bottom
 * sheet holding the shared-service detail card. onViewCreated wires it in order: sheet callbacks
 * and insets, view model observers that push the marker and map configuration into the map, the
 * back button, the detail layout bound to a fresh subscreen owner, current-location handling, then
 * map initialization. One view model, keyed by the nav args' stop id, serves as screen spec and
 * feeds the location helper and detail layout.
 */
package com.ixvolix.transport.taxistop

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.graphics.Insets
import androidx.core.view.updateLayoutParams
import androidx.core.view.updateMargins
import com.ixvolix.belvotra.R
import com.ixvolix.commons.binding.SubscreenLifecycleOwner
import extensions.viewBinding as bindFromLayout
import com.ixvolix.commons.binding.setDebouncedClickListener
import com.ixvolix.commons.sharedservices.SharedServiceId
import com.ixvolix.commons.ui.BaseFragment
import com.ixvolix.commons.ui.bottomsheet.MultiPositionSheetBehavior
import com.ixvolix.commons.ui.bottomsheet.getPeekBinding
import com.ixvolix.commons.ui.bottomsheet.attachLinearLayoutBottomSheetBehavior as trackPeekSize
import com.ixvolix.commons.utils.applyDefaultInsets
import com.ixvolix.map.wrapper.models.MapLatLng
import com.ixvolix.map.wrapper.ui.MapView
import com.ixvolix.transport.databinding.FragmentTaxiStopDetailBinding
import binding.GeoPointSharedServiceDetailBinding as SheetLayoutGeoPointSharedServiceDetailBinding
import com.ixvolix.transport.sharedservice.ui.GeoPointSharedServiceDetailLayout
import app.favorites.FavoritesView
import kotlin.math.roundToInt
import com.ixvolix.transportcommons.locationui.CurrentLocationUiHelper
import app.map2.MapDrawables
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.stateViewModel
import org.koin.core.parameter.parametersOf
import sheetinsets.applyMapControlsInsets
import taxistopdetail.TaxiStopBottomSheetCallback
import taxistop.TaxiStopIdHolder as TaxiStopDetailNavArgs

class TaxiStopDetailFragment : BaseFragment(R.layout.fragment_taxi_stop_detail) {

    private val binding by bindFromLayout(FragmentTaxiStopDetailBinding::bind)
    /**
     * Re-read on every access from the sheet root's coordinator layout params, so the casts throw
     * if the layout attaches another behavior.
     */
    private val bottomSheetBehavior: MultiPositionSheetBehavior<View>
        get() = (binding.bottomSheet.bottomSheetRoot.layoutParams as CoordinatorLayout.LayoutParams).behavior as MultiPositionSheetBehavior<View>
    private var mapView: MapView? = null
    private var subscreenLifecycleOwner: SubscreenLifecycleOwner? = null
    /**
     * Latest system insets seen by the back button listener; zero until that listener first runs.
     */
    private var insets: Insets = Insets.NONE
    private val taxiStopDetailNavArgs: TaxiStopDetailNavArgs by inject { parametersOf(this) }
    /**
     * Built lazily with saved state; for a stop id "12" the shared service id becomes "12_taxi".
     */
    val viewModel: TaxiStopDetailViewModel
        by stateViewModel {
            // The taxi stop's shared service id is its stop id with a "_taxi" suffix
            parametersOf(SharedServiceId(taxiStopDetailNavArgs.taxiStopId + "_taxi"))
        }
    override val screenSpec get() = viewModel

    private val dataSource: FavoritesView by inject()
    private val currentLocationUiHelper: CurrentLocationUiHelper by inject { parametersOf(this, viewModel) }

    /**
     * ---- LIFECYCLE
     */

    override fun onSaveInstanceState(outState: Bundle) {
        // Map state is only saved while a map reference exists, between onViewCreated and
        // onDestroyView.
        mapView?.saveMapState(outState)
    }

    override fun onLowMemory() {
        super.onLowMemory()
        mapView?.onLowMemory()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The callback gets both this fragment and the binding so it can react to sheet offset
        // changes.
        bottomSheetBehavior.addOffsetCallback(TaxiStopBottomSheetCallback(this, binding))
        bottomSheetBehavior.applyMapControlsInsets(binding.root, binding.map)
        binding.locationButton.trackPeekSize(bottomSheetBehavior)

        observe(viewModel.taxiStopMapMarker) { marker ->
            binding.map.setMapDrawables(MapDrawables(listOf(marker)))
        }
        observe(viewModel.mapConfiguration) { binding.map.setMapConfiguration(it) }

        binding.backButton.setDebouncedClickListener {
            viewModel.stopRouter.navigateBack()
        }
        // On each insets dispatch the sheet learns the bottom and top insets for its collapsed and
        // full-screen positions, and the back button's top margin becomes inset plus dimension,
        // e.g. 24 px plus 16 px gives 40 px.
        binding.backButton.applyDefaultInsets { view, _, insets ->
            this.insets = insets
            bottomSheetBehavior.bottomInset = this.insets.bottom
            bottomSheetBehavior.fullScreenTop = this.insets.top
            val topMargin =
                insets.top + resources.getDimension(R.dimen.back_button_top_margin).roundToInt()
            view.updateLayoutParams<ViewGroup.MarginLayoutParams> { updateMargins(top = topMargin) }
        }
        // The peek content is inflated into the sheet root and found through the service_card id.
        val peekDetailBinding = getPeekBinding(binding.bottomSheet.bottomSheetRoot, SheetLayoutGeoPointSharedServiceDetailBinding::inflate, R.id.service_card)

        // onViewCreated can run again after the view is recreated, so any owner from an earlier
        // view is detached and replaced.
        val newSubscreenLifecycleOwner = SubscreenLifecycleOwner(this)
        subscreenLifecycleOwner?.detach()
        subscreenLifecycleOwner = newSubscreenLifecycleOwner

        GeoPointSharedServiceDetailLayout(
            fragment = this,
            owner = newSubscreenLifecycleOwner,
            viewModel = viewModel,
            editFavoriteViewModel = dataSource,
            behavior = bottomSheetBehavior,
            binding = peekDetailBinding
        ).bind()

        // The helper is attached to the map and button before the permission check, so the check
        // result has a map and button to update.
        currentLocationUiHelper.initializeCurrentLocation(binding.map)
        currentLocationUiHelper.setCurrentLocationButton(binding.locationButton)
        currentLocationUiHelper.checkLocationPermission()
        binding.locationButton.setDebouncedClickListener { currentLocationUiHelper.requestLocationPermission() }

        mapView = binding.map
        // Initial camera position
        mapView?.animateCameraTo(MapLatLng(41.38702, 2.170043), 16f)
        mapView?.initialize(savedInstanceState, viewLifecycleOwner.lifecycle)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the reference turns later onLowMemory and onSaveInstanceState forwarding into
        // no-ops.
        mapView = null
    }
}
