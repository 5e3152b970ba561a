/*
 * Collects a show-system-UI flag through the fragment's lifecycle flow helper. Each value picks a
 * white or regular back-button logo and sets the window's system UI visibility.
 */
package com.ixvolix.transport.home.ui

import com.ixvolix.belvotra.R
import binding.MapScreenBinding
import kotlinx.coroutines.flow.Flow

@JvmName("observeSystemUi")
private suspend fun HomeFragment.bindSystemUiObserver(binding: MapScreenBinding, flow: Flow<Boolean>) {
    compose.bridge.lifecycleFlow(
        lifecycle,
        flow
    ).collect { showSystemUi ->
        binding.backButton.setImageResource(
            if (showSystemUi) {
                R.drawable.ic_logo_amb_white
            } else {
                R.drawable.ic_logo_amb
            }
        )
        if (showSystemUi) {
            activity?.window?.decorView?.systemUiVisibility = 0
        } else {
            // Restores savedSystemUiVisibility, or 0 when it is null; with no activity or window,
            // nothing is written.
            activity?.window?.decorView?.systemUiVisibility = savedSystemUiVisibility ?: 0
        }
    }
}
