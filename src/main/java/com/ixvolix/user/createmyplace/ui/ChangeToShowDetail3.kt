/*
 * Fills the place detail sheet from the fragment's screen spec: name and address are bound as
 * text, the details flow is collected into the sheet, and the edit and route buttons get debounced
 * handlers.
 */
package com.ixvolix.user.createmyplace.ui

import androidx.lifecycle.coroutineScope
import androidx.lifecycle.flowWithLifecycle
import com.ixvolix.commons.binding.setDebouncedClickListener
import databinding.CreateMyPlaceBottomSheetBinding
import kotlinx.coroutines.launch

internal class ChangeToShowDetail3(private val fragment: CreateMyPlaceFragment) : (CreateMyPlaceBottomSheetBinding) -> Unit {
    override fun invoke(binding: CreateMyPlaceBottomSheetBinding) {
        fragment.bindText(binding.name, fragment.screenSpec.placeName)
        fragment.bindText(binding.address, fragment.screenSpec.placeAddress)
        val details = fragment.screenSpec.placeDetails
        // The view lifecycle is used rather than the fragment's, so the collecting coroutine is
        // cancelled when the view is destroyed and never outlives this binding.
        val lifecycle = fragment.viewLifecycleOwner.lifecycle
        // Collects the details only while the view lifecycle is active
        lifecycle.coroutineScope.launch { details.flowWithLifecycle(lifecycle).collect(ChangeToShowDetailCollector(binding)) }
        binding.editIcon.setDebouncedClickListener(ChangeToShowDetailEdit(fragment))
        binding.routeButton.setDebouncedClickListener(ChangeToShowDetailRoute(fragment))
    }
}
