/*
 * Turns each specific-layer state from the flow into the look of the map's add button: whether it
 * is shown, whether it is selected, its icon and its accessibility description. The bike states
 * also show or hide the zoom-out button and the info image, while the default and zone states
 * leave those two views alone. Collection goes through lifecycleFlow and runs until the coroutine
 * ends.
 */
package com.ixvolix.transport.home.ui

import androidx.lifecycle.Lifecycle
import app.ui.common.setAccessibilityRole
import binding.MapScreenBinding
import com.ixvolix.belvotra.R
import com.ixvolix.commons.binding.hide
import com.ixvolix.commons.binding.show
import com.ixvolix.commons.utils.ViewRole

internal suspend fun observeSpecificLayerState(
    lifecycle: Lifecycle,
    flows: kotlinx.coroutines.flow.Flow<SpecificLayerState>,
    fragment: HomeFragment,
    binding: MapScreenBinding,
) {
    with(fragment) {
        flows.lifecycleFlow(lifecycle).collect {
            // The button role is set again on every emission. apply returns the button itself, so
            // addButton refers to the same view.
            val addButton = binding.addButton.apply {
                setAccessibilityRole(ViewRole.Button)
            }
            when (it) {
                // The default state hides the button, clears its selection and description, and
                // leaves the zoom-out button and info image as the last bike state set them.
                SpecificLayerState.DEFAULT -> {
                    addButton.hide()
                    addButton.setSelected(false)
                    addButton.contentDescription = null
                }

                // Each selected state differs from its unselected one only in the selected flag
                // and description string. The icon is the same. For example, BIKE_SELECTED and
                // BIKE_UNSELECTED both use ic_bike_viewer.
                SpecificLayerState.BIKE_SELECTED -> {
                    addButton.show()
                    addButton.setSelected(true)
                    addButton.setImageResource(R.drawable.ic_bike_viewer)
                    addButton.contentDescription = addButton.resources.getString(R.string.transport_specific_layer_bike_selected)
                    binding.zoomOutButton.show()
                    binding.infoImage.show()
                }

                SpecificLayerState.BIKE_UNSELECTED -> {
                    addButton.show()
                    addButton.setSelected(false)
                    addButton.setImageResource(R.drawable.ic_bike_viewer)
                    addButton.contentDescription = addButton.resources.getString(R.string.transport_specific_layer_bike_unselected)
                    binding.zoomOutButton.hide()
                    binding.infoImage.hide()
                }

                // The zone states change only the add button. After BIKE_SELECTED, the zoom-out
                // button and info image stay visible.
                SpecificLayerState.ZBE_SELECTED -> {
                    addButton.show()
                    addButton.setSelected(true)
                    addButton.setImageResource(R.drawable.ic_zbe)
                    addButton.contentDescription = addButton.resources.getString(R.string.transport_specific_layer_car_selected)
                }

                SpecificLayerState.ZBE_UNSELECTED -> {
                    addButton.show()
                    addButton.setSelected(false)
                    addButton.setImageResource(R.drawable.ic_zbe)
                    addButton.contentDescription = addButton.resources.getString(R.string.transport_specific_layer_car_unselected)
                }
            }
        }
    }
}
