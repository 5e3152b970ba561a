/*
 * Wires the search sheet's views to screenSpec within the fragment's scope. The icons, query text,
 * progress, results list, empty-state card and place-loading scrim each bind to one screenSpec
 * value. Clicks and the Enter key go to separate handler objects built from the same fragment.
 * Each call also focuses the search field and asks for the keyboard again.
 */
package com.ixvolix.user.createmyplace.ui

import com.ixvolix.commons.binding.lists.GenericListAdapter
import com.ixvolix.commons.binding.setDebouncedClickListener
import com.ixvolix.commons.binding.setOnEnterKey
import com.ixvolix.user.databinding.SheetCreateMyPlaceSearchBinding
import uiutils.autoShowKeyboardInScope

/**
 * Binds the search sheet of CreateMyPlaceFragment to its view model.
 */
internal class SearchDirectionSheetUpdater(
    private val fragment: CreateMyPlaceFragment
) : (SheetCreateMyPlaceSearchBinding) -> Unit {
    override fun invoke(binding: SheetCreateMyPlaceSearchBinding): Unit = with(fragment) {

        binding.searchLeftImage.setDebouncedClickListener(
            SearchLeftClick(fragment)
        )

        binding.searchRightImage.bindIsVisible(
            screenSpec.isSearchRightIconVisible
        )
        binding.searchRightImage.setDebouncedClickListener(
            SearchRightClick(fragment)
        )
        binding.searchEditText.bindTwoWayText(
            screenSpec.searchQuery
        )

        // Focus the search field and show the keyboard.
        binding.searchEditText.run {
            requestFocus()
            fragment.autoShowKeyboardInScope(this)
        }

        // Pressing Enter in the search field is handled by SearchEnterKey, which is built from the
        // same fragment.
        binding.searchEditText.setOnEnterKey(
            SearchEnterKey(fragment)
        )

        binding.progressBar.bindLoadingVisibility(
            screenSpec.isSearching
        )

        // For the results list, SearchResultsBindingFactory builds item bindings,
        // PlaceDiffCallback decides item identity, and SearchResultsOnBind fills each row with
        // access to the fragment.
        binding.searchResultList.bindLinearItems(
            screenSpec.searchResults,
            items = GenericListAdapter(
                        getViewBinding = SearchResultsBindingFactory,
                        areItemsSame = PlaceDiffCallback,
                        onBind = SearchResultsOnBind(
                            fragment
                        )
                    )
        )

        // Datos/vacío: lista de resultados o la card "sin resultados".
        binding.searchResultList.bindIsVisible(
            screenSpec.hasSearchResults
        )
        // The card follows hasNoSearchResults, which is separate from hasSearchResults, so the
        // list and the card stay mutually exclusive only if screenSpec keeps those two values
        // opposite.
        binding.layoutNoResults.bindIsVisible(
            screenSpec.hasNoSearchResults
        )

        binding.selectOnMap.setDebouncedClickListener(
            SelectOnMapClick(fragment)
        )

        // Scrim and spinner while a place is loading; the scrim's click listener keeps
        // touches from reaching the views below.
        binding.placeProgressScrim.bindIsVisible(
            screenSpec.isPlaceLoading
        )
        binding.placeProgressScrim.setDebouncedClickListener(
            SearchScrimClick
        )
        // The spinner shares isPlaceLoading with the scrim, so both appear and disappear together.
        binding.placeProgressBar.bindIsVisible(
            screenSpec.isPlaceLoading
        )
    }
}
