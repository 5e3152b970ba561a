/*
 * Connects a fragment's location permission flow and current-location map controls to a
 * LocationViewModel. Permission checks and requests go through the PermissionManager, and their
 * outcomes are passed to the view model. The view model's flows and channels drive the floating
 * button icon, camera moves and permission dialogs. Each collector runs in the fragment's view
 * lifecycle scope and only while that lifecycle is at least STARTED. Because views are bound
 * through the view lifecycle, the binding methods must be called after the fragment's view exists.
 */
package com.ixvolix.transportcommons.locationui

import android.graphics.PorterDuff
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import app.location2.LocationViewModel
import app.ui.common.Permission
import app.touch.LifecycleOwnerProvider
import com.ixvolix.commons.utils.PermissionManager
import com.ixvolix.commons.utils.PermissionResult
import com.ixvolix.map.wrapper.ui.MapView
import com.ixvolix.map.wrapper.models.MapLatLng
import com.ixvolix.transport.detail.ui.PlaceDetailViewModel
import com.google.android.material.floatingactionbutton.FloatingActionButton
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch

internal class CurrentLocationUiHelperImpl(
    private val permissionManager: PermissionManager,
    private val viewModel: LocationViewModel,
    private val fragment: Fragment,
) : CurrentLocationUiHelper,
    LifecycleOwnerProvider {
    /**
     * Reads viewLifecycleOwner afresh on each call, so callers get the current view's owner.
     * Fragment throws if this is read while no view exists.
     */
    override val lifecycleOwner: () -> LifecycleOwner = { fragment.viewLifecycleOwner }

    override fun checkLocationPermission() {
        val isPermissionGranted =
            permissionManager.isPermissionGranted(
                Permission.LocationPermission,
                fragment,
            )
        // On a granted check, the don't-ask-again flag is cleared before GRANTED is reported.
        if (isPermissionGranted) {
            permissionManager.disableDontAskAgain()
            viewModel.onPermissionChecked(PermissionResult.GRANTED)
        } else {
            viewModel.onPermissionChecked(PermissionResult.DENIED)
        }
    }

    override fun setCurrentLocationButton(button: FloatingActionButton) {
        // DST mode draws only the destination, so any tint is ignored and the drawable keeps its
        // own colors.
        button.imageTintMode = PorterDuff.Mode.DST
        val lifecycleOwner = this.lifecycleOwner()
        // The collector is cancelled with the view's lifecycle and pauses below STARTED. A null
        // resource id leaves the current icon as it is.
        lifecycleOwner.lifecycleScope.launch {
            viewModel
                .observeBadgeCount()
                .flowWithLifecycle(lifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collect { viewResource ->
                    viewResource?.let { button.setImageResource(it) }
                }
        }
    }

    /**
     * Starts three independent collectors, one each for enabled events, last-location events and
     * dialog events. Calling this again adds more collectors.
     */
    override fun initializeCurrentLocation(view: MapView) {
        val enabledOwner = lifecycleOwner()
        enabledOwner.lifecycleScope.launch {
            // Each value is received from the channel once. A null or false value does nothing.
            viewModel
                .observeEnabled()
                .receiveAsFlow()
                .flowWithLifecycle(
                    enabledOwner.lifecycle,
                    Lifecycle.State.STARTED,
                ).collect { isEnabled ->
                    if (isEnabled == true) {
                        // Uses the location held at that moment, so no camera move happens if none
                        // is known yet. This path passes false as the last argument, while the
                        // last-location path passes true.
                        viewModel.observeLocation().value?.let {
                            MapView.animateCameraWithZoom(
                                view,
                                MapLatLng(it.latitude, it.longitude),
                                16.0f,
                                false,
                            )
                        }
                    }
                }
        }

        val locationOwner = lifecycleOwner()
        locationOwner.lifecycleScope.launch {
            viewModel
                .observeLastLocation()
                .receiveAsFlow()
                .filterNotNull()
                .flowWithLifecycle(
                    locationOwner.lifecycle,
                    Lifecycle.State.STARTED,
                ).collect { location ->
                    MapView.animateCameraWithZoom(
                        view,
                        MapLatLng(location.latitude, location.longitude),
                        16.0f,
                        true,
                    )
                }
        }

        val dialogOwner = lifecycleOwner()
        dialogOwner.lifecycleScope.launch {
            viewModel
                .observeDialog()
                .receiveAsFlow()
                .flowWithLifecycle(
                    dialogOwner.lifecycle,
                    Lifecycle.State.STARTED,
                ).collect {
                    // The element's value is ignored. Every dialog event starts a new permission
                    // request.
                    permissionManager.launchPermissionRequest()
                }
        }
    }

    /**
     * Asks for both notification and location permissions, but only the location result reaches
     * the view model. A missing entry counts as DENIED, and the plain result callback does
     * nothing.
     */
    override fun requestPermissions() {
        permissionManager.requestPermission(
            arrayOf(
                Permission.NotificationPermission,
                Permission.LocationPermission,
            ),
            onRationale = { viewModel.refresh() },
            onResult = { },
            onDetailedResult = { results ->
                val result =
                    results[Permission.LocationPermission]
                        ?: PermissionResult.DENIED
                viewModel.onPermissionResult(result)
            },
        )
    }

    /**
     * Same handling as requestPermissions, limited to the location permission.
     */
    override fun requestLocationPermission() {
        permissionManager.requestPermission(
            arrayOf(
                Permission.LocationPermission,
            ),
            onRationale = { viewModel.refresh() },
            onResult = { },
            onDetailedResult = { results ->
                val result =
                    results[Permission.LocationPermission]
                        ?: PermissionResult.DENIED
                viewModel.onPermissionResult(result)
            },
        )
    }

    /**
     * Builds a new helper for the given model that shares this helper's permission manager and
     * fragment.
     */
    override fun forViewModel(model: PlaceDetailViewModel): CurrentLocationUiHelperImpl =
        CurrentLocationUiHelperImpl(
            permissionManager,
            model,
            fragment,
        )
}
