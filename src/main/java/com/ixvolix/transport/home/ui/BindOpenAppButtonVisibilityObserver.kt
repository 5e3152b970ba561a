/*
 * Collects a visibility flag through the fragment's lifecycle flow helper, shows or hides the
 * open-app button, and announces a shown or not-shown message for accessibility.
 */
package com.ixvolix.transport.home.ui

import com.ixvolix.belvotra.R
import binding.MapScreenBinding
import kotlinx.coroutines.flow.Flow

@JvmName("observeOpenAppVisibility")
private suspend fun HomeFragment.bindOpenAppButtonVisibilityObserver(binding: MapScreenBinding, flow: Flow<Boolean>) {
    compose.bridge.lifecycleFlow(lifecycle, flow).collect {
        com.ixvolix.commons.binding.BindingAdapters.setVisible(binding.openAppButton, it)
        // The announcement runs for every collected value, so a repeated value is announced again.
        binding.openAppButton.announceForAccessibility(
            getString(
                if (it) {
                    R.string.transport_open_app_button_shown_content_description
                } else {
                    R.string.transport_open_app_button_not_shown_content_description
                }
            )
        )
    }
}
