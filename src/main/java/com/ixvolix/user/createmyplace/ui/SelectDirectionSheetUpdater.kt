/*
 * Binds the select-address sheet to screenSpec: the address text, its loading spinner, and the
 * enabled state and click of the select-on-map button. The pin's icon and colours are the one part
 * driven by a coroutine, which collects addressIconAndColors and calls applyAddressIcon for each
 * pair.
 */
package com.ixvolix.user.createmyplace.ui

import androidx.lifecycle.coroutineScope
import androidx.lifecycle.flowWithLifecycle
import com.ixvolix.commons.binding.setDebouncedClickListener
import com.ixvolix.commons.utils.not
import com.ixvolix.user.databinding.SheetCreateMyPlaceSelectAddressBinding
import kotlinx.coroutines.launch

internal class SelectDirectionSheetUpdater(
    private val fragment: CreateMyPlaceFragment
) : (SheetCreateMyPlaceSelectAddressBinding) -> Unit {
    override fun invoke(binding: SheetCreateMyPlaceSelectAddressBinding): Unit = with(fragment) {
        binding.selectedAddress.bindText(
            screenSpec.selectedAddressText
        )
        // The address text and the spinner swap while the address is loading.
        binding.selectedAddress.bindIsVisible(
            screenSpec.isAddressLoading.not()
        )
        binding.addressProgressbar.bindIsVisible(
            screenSpec.isAddressLoading
        )
        binding.selectMapAddressButton.bindIsEnabled(
            screenSpec.isSelectAddressEnabled
        )
        binding.selectMapAddressButton.setDebouncedClickListener {
            screenSpec.onSelectAddressOnMap()
        }

        // Pin icon and colours follow the view model while the view's lifecycle is active.
        val iconAndColors = screenSpec.addressIconAndColors
        val lifecycle = viewLifecycleOwner.lifecycle
        // flowWithLifecycle pauses collection below STARTED and resumes it afterwards. This scope
        // is cancelled when the view lifecycle is destroyed, so the collector does not outlive the
        // view.
        lifecycle.coroutineScope.launch {
            // Each pair is destructured as (icon, color), but applyAddressIcon receives the colour
            // before the icon.
            iconAndColors.flowWithLifecycle(lifecycle).collect { (icon, color) ->
                applyAddressIcon(binding.addressPin, color, icon)
            }
        }
    }
}
