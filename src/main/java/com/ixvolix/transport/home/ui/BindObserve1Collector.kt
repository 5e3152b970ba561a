/*
 * Reacts to each home sheet transition, given as a (from, to) pair. Every emission first swaps in
 * a fresh sheet-state callback that disables camera movement when a sheet change finishes. For a
 * non-null target, it sets the search bar's icons, keyboard and query according to the kind of
 * transition, then calls handleBehaviorAndScreenConfig on the HomeFragment. On entering the root
 * or search sheet from any other state, it binds the search bar views to view model state.
 */
package com.ixvolix.transport.home.ui

import android.text.InputType
import android.view.View
import com.ixvolix.belvotra.R
import com.ixvolix.commons.binding.hide
import com.ixvolix.commons.binding.lists.GenericListAdapter
import com.ixvolix.commons.binding.setDebouncedClickListener
import com.ixvolix.commons.binding.show
import com.ixvolix.commons.ui.bottomsheet.BottomSheetContainer
import com.ixvolix.commons.ui.bottomsheet.SheetStateCallback
import com.ixvolix.commons.utils.ViewRole
import com.ixvolix.transport.search.domain.SearchMode
import extensions.hideKeyboard
import extensions.showKeyboard
import kotlinx.coroutines.flow.FlowCollector
import app.home.map.HomeSheetState
import viewutils.role

internal class BindObserve1Collector(
    private val f: HomeFragment,
) : FlowCollector<Pair<HomeSheetState, HomeSheetState?>> {
    /**
     * Holds the callback added by the previous emission, which is removed by identity before the
     * next one is added; it is null before the first emission.
     */
    private var cameraStopCallback: SheetStateCallback? = null

    override suspend fun emit(
        `value`: Pair<HomeSheetState, HomeSheetState?>,
    ) {
        val (from, to) = value
        // Stop camera movement once the sheet has finished changing state
        val displayStateBehavior = f.sheetBehavior
        // Keeps callbacks set elsewhere and swaps the one added by an earlier emission for
        // the new one.
        val cameraCallback = SheetStateCallback(
            onStartChange = null,
            onFinishChange = {
                f.mapController.disableCameraMovement()
            },
            sheetBehavior = displayStateBehavior,
        )
        // Identity filtering drops only this collector's old callback, so repeated emissions don't
        // pile up camera callbacks; a null list counts as empty.
        displayStateBehavior.stateCallbacks = (displayStateBehavior.stateCallbacks ?: listOf())
            .filterNot { it === cameraStopCallback } + cameraCallback
        cameraStopCallback = cameraCallback
        // With a null target this block is skipped, and the rebinding check below fails too, so
        // only the callback swap happens.
        if (to != null) {
            if (to is HomeSheetState.SearchSheet) {
                f.searchBinding?.run {
                    searchLeftImage.setImageResource(R.drawable.round_arrow_back_24)
                    searchLeftImage.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
                    searchRightImage.show()
                }
                // Open keyboard
                f.searchBinding?.run {
                    searchEditText.run {
                        // Only Stops mode requests focus before showing the keyboard; the other
                        // modes switch to plain text and show the keyboard without requesting
                        // focus.
                        if (to.searchMode == SearchMode.Stops) {
                            inputType = InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                            requestFocus()
                            f.showKeyboard(this)
                        } else {
                            inputType = InputType.TYPE_CLASS_TEXT
                            f.showKeyboard(this)
                        }
                    }
                }
                val afterTransition: (HomeFragment) -> Unit = { fragment -> fragment.view?.requestLayout() }
                // The sheet is configured first, and then a relayout of the fragment view is
                // posted on the sheet container to run 100 ms later.
                f.handleBehaviorAndScreenConfig(to, true)
                (f.binding.homeSheet.sheetContainer as BottomSheetContainer).postDelayed({
                    afterTransition(f)
                }, 100)
            } else if (from is HomeSheetState.SearchSheet) {
                f.searchBinding?.run {
                    searchLeftImage.setImageResource(R.drawable.ic_search)
                    searchLeftImage.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
                    searchRightImage.hide()
                    f.viewModel.searchText.value = ""
                    searchEditText.clearFocus()
                    f.hideKeyboard()
                }
                val afterTransition: (HomeFragment) -> Unit = { fragment -> fragment.view?.requestLayout() }
                f.handleBehaviorAndScreenConfig(to, false)
                (f.binding.homeSheet.sheetContainer as BottomSheetContainer).postDelayed({
                    afterTransition(f)
                }, 100)
                // This is needed because the rebinding block below skips a search-to-root
                // transition, so that block would not show the favorites button here.
                if (to is HomeSheetState.RootSheet) {
                    f.searchBinding?.favoritesButton?.show()
                }
            } else if (from is HomeSheetState.PublicServiceDetailSheet &&
                to is HomeSheetState.PublicServiceDetailSheet
            ) {
                f.handleBehaviorAndScreenConfig(to, false)
                // Resets the item-visible flag so that the new detail sheet starts from false.
                f.viewModel.publicServiceOnItemVisible.value = false
            } else if (from is HomeSheetState.FavoritesSheet && to.isExpandedByDefault()) {
                f.handleBehaviorAndScreenConfig(to, true)
            } else if (from is HomeSheetState.AroundDetailSheet && to.isExpandedByDefault()) {
                f.handleBehaviorAndScreenConfig(to, true)
            } else if (from is HomeSheetState.PlaceDetailSheet && to.isExpandedByDefault()) {
                f.handleBehaviorAndScreenConfig(to, true)
            } else {
                f.handleBehaviorAndScreenConfig(to, true)
            }
        }
        // For example, PlaceDetail to Root binds, Root to Search does not, and a null target never
        // does.
        val shouldObserveCurrent =
            (to is HomeSheetState.RootSheet ||
                    to is HomeSheetState.SearchSheet) &&
                    !(from is HomeSheetState.RootSheet ||
                            from is HomeSheetState.SearchSheet)
        if (shouldObserveCurrent) {
            f.searchBinding?.run {
                with(f) {
                    searchRightImage.bindInvisible(
                        f.viewModel.deleteSearchBtnVisibility,
                    )
                    placesList.bindLinearItems(
                        f.viewModel.myPlaceUiList,
                        GenericListAdapter(
                            { 0 },
                            { 0 },
                            { _, _ -> },
                            { _, _ -> },
                        ),
                    )
                    placesList.hide()
                    searchEditText.bindTwoWayText(
                        f.viewModel.searchText,
                    )
                }
                placesAddFirstLayout.hide()
                searchEditText.role = ViewRole.Search
                // This is the same add-place action as BindItemClickAction, but debounced.
                placesAddFirstLayout.setDebouncedClickListener {
                    f.viewModel.onAddPlaceClick()
                }
                // Favorites are shown on the root sheet and hidden on the search sheet.
                if (to is HomeSheetState.RootSheet) {
                    favoritesButton.show()
                } else {
                    favoritesButton.hide()
                }
            }
        }
    }
}
