/*
 * Wires the create-place sheet binding to the fragment's screen spec. It binds the icon and color
 * lists, the tag and address text, the save and delete buttons, the address field's focus and
 * enter-key handling, and map taps. Every handler reads the spec through the fragment. Both save
 * buttons share the same enablement and the same save call. The only long-running collector here
 * is tied to the fragment's view lifecycle.
 */
package com.ixvolix.user.createmyplace.ui

import android.view.inputmethod.EditorInfo
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.ixvolix.belvotra.R
import com.ixvolix.commons.binding.setDebouncedClickListener
import com.ixvolix.commons.binding.setOnEnterKey
import com.ixvolix.commons.binding.setOnFocusChange
import com.ixvolix.commons.binding.setVisible
import com.ixvolix.commons.navigation.dialogs.DialogData
import databinding.SheetCreateMyPlaceSectionCreateBinding
import extensions.hideKeyboard
import kotlinx.coroutines.launch

internal class CreatePlaceSheetSetup(
    private val fragment: CreateMyPlaceFragment
) : (SheetCreateMyPlaceSectionCreateBinding) -> Unit {

    override fun invoke(binding: SheetCreateMyPlaceSectionCreateBinding) {
        with(binding.iconList) {
            // With no item animator, selection changes redraw without change animations.
            itemAnimator = null
        }

        with(fragment) {
            val screenSpec = getScreenSpec()
            binding.iconList.bindLinearItems(screenSpec.selectedIconMapped, getIconsAdapter())
        }

        with(binding.colorList) {
            itemAnimator = null
        }
        with(fragment) {
            val screenSpec = getScreenSpec()
            binding.colorList.bindLinearItems(screenSpec.selectedColorMapped, getColorsAdapter())
        }

        with(fragment) {
            val screenSpec = getScreenSpec()
            binding.tag.bindTwoWayText(screenSpec.tagFlow)
            binding.address.bindText(screenSpec.selectedAddressFlow)
            val lifecycleOwner = fragment.viewLifecycleOwnerProvider.getLifecycleOwner()
            lifecycleOwner.lifecycleScope.launch {
                // flowWithLifecycle pauses collection while the view lifecycle is below STARTED.
                // An empty address gives the tag field the Next IME action, and any other address
                // gives it Done.
                screenSpec.selectedAddressFlow.flowWithLifecycle(lifecycleOwner.lifecycle).collect { text ->
                    binding.tag.imeOptions = if (text.isEmpty()) {
                        EditorInfo.IME_ACTION_NEXT
                    } else {
                        EditorInfo.IME_ACTION_DONE
                    }
                }
            }

            // The existing-place section and the long save button are never visible together;
            // isExistingPlace decides this once, at setup.
            binding.existingPlaceSection.setVisible(screenSpec.isExistingPlace)
            binding.saveHighlightPlaceButton.setVisible(screenSpec.isExistingPlace.not())

            binding.saveHighlightPlaceButton.bindIsEnabled(screenSpec.isSaveButtonEnabled)
            // The save runs in the spec's own scope, not in the view lifecycle scope. The short
            // button below repeats this wiring.
            binding.saveHighlightPlaceButton.setDebouncedClickListener(
                {screenSpec.scope.launch {
                    screenSpec.onSaveHighlightPlace()
                } }
            )

            binding.saveHighlightPlaceButtonShort.bindIsEnabled(screenSpec.isSaveButtonEnabled)
            binding.saveHighlightPlaceButtonShort.setDebouncedClickListener(
                {screenSpec.scope.launch {
                    screenSpec.onSaveHighlightPlace()
                } }
            )

            binding.deleteHighlightPlaceButton.setVisible(screenSpec.isExistingPlace)
            // Delete does not act directly. It opens a yes/no dialog whose result comes back under
            // the "DELETE_MY_PLACE" key.
            binding.deleteHighlightPlaceButton.setDebouncedClickListener(
                {
                    screenSpec.navigator.showDialog(
                        DialogData.Binary(
                            title = R.string.user_create_highlight_place_delete_dialog_title,
                            description = R.string.user_create_highlight_place_delete_dialog_description,
                            resultKey = "DELETE_MY_PLACE"
                        )
                    )
                }
            )

            // A focus change on the address field resets the search query before switching to the
            // SearchAddress state, so the search starts empty.
            binding.address.setOnFocusChange(
                {
                    screenSpec.searchQuery.value = ""
                    screenSpec.pushScreenState(MyPlaceState.SearchAddress)
                }
            )

            // The enter key hides the keyboard and drops focus from the address field.
            binding.address.setOnEnterKey(
                {
                    this.hideKeyboard()
                    binding.address.clearFocus()
                }
            )

            // If mapView is null, no map click listener is installed.
            mapView?.setOnMapClickListener {
                val model = getScreenSpec()
                // The state is pushed only when it is not already current, so repeated map taps
                // push it once.
                if (model.screenState.value != MyPlaceState.SelectAddressOnMap) {
                    model.pushScreenState(MyPlaceState.SelectAddressOnMap)
                }
            }
        }
    }
}
