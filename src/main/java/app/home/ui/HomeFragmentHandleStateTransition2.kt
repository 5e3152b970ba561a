/*
 * Rebuilds the search bottom sheet when the home screen switches to the search state. Inside one
 * delayed transition, it hides the favorites button, empties the content container and binds the
 * search field and its two icons to the search view model before filling the container again.
 */
package com.ixvolix.transport.home.ui

import androidx.transition.TransitionManager
import app.home.map.HomeSheetState
import app.ui.common.inflateSearchSheet
import com.ixvolix.commons.binding.hide
import com.ixvolix.commons.binding.setDebouncedClickListener

internal class HomeFragmentHandleStateTransition2(
    private val fragment: HomeFragment,
    private val state: HomeSheetState,
) : () -> Unit {
    override fun invoke() {
        // This cast throws for any other sheet state, so callers must pass only a SearchSheet.
        // After it, state is smart-cast.
        state as HomeSheetState.SearchSheet
        with(fragment) {
            // If the search sheet binding is null, none of the setup below runs.
            searchSheetBinding?.apply {
                TransitionManager.beginDelayedTransition(root, null)
                favoritesButton.hide()
                // The old content is cleared first so that the newly inflated sheet does not stack
                // on top of it.
                contentContainer.removeAllViews()

                searchEditText.bindTwoWayText(state.viewModel.searchMode)
                searchRightImage.setDebouncedClickListener {
                    state.viewModel.clearSearchText()
                }
                searchLeftImage.setDebouncedClickListener {
                    setSearchBottomSheet(HomeSheetState.PublicSheet)
                }
                inflateSearchSheet(state, contentContainer, layoutInflater(), this@with, sheetBehavior())
            }
        }
    }
}
