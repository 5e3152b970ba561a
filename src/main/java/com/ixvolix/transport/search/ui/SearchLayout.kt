package com.ixvolix.transport.search.ui

import android.view.LayoutInflater
import android.widget.Toast
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import app.analytics3.ServicesEvent
import app.touch.Binders
import com.ixvolix.belvotra.R
import com.ixvolix.commons.binding.lists.GenericListAdapter
import com.ixvolix.commons.binding.loadImage
import com.ixvolix.commons.binding.setDebouncedClickListener
import com.ixvolix.commons.binding.setVisible
import com.ixvolix.commons.pridetix.LineIconSize
import com.ixvolix.commons.ui.bottomsheet.MultiPositionSheetBehavior
import com.ixvolix.commons.ui.bottomsheet.waitForSafeSheetState
import com.ixvolix.commons.utils.not
import com.ixvolix.commons.utils.observe
import databinding.SearchLineItemBinding
import app.binding.SearchPlaceItemBinding
import databinding.SearchStationItemBinding
import databinding.SearchStopItemBinding
import databinding.SearchTitleItemBinding
import helpers.setNavigateToDetailDescription
import kotlinx.coroutines.flow.Flow
import lineicons.toDrawable
import app.mapitems.MapItem
import binding.SearchResultsBinding
import utils.hideKeyboard

/**
 * Binds the search sheet's sub-layouts to SearchViewModel; every flow is passed through
 * waitForSafeSheetState with the same sheet behavior before it reaches a view.
 */
class SearchLayout(
    lifecycleOwner: LifecycleOwner,
    val binding: SearchResultsBinding,
    val viewModel: SearchViewModel,
    val bottomSheetBehavior: MultiPositionSheetBehavior<*>,
) : Binders {

    /**
     * The constructor's lifecycleOwner is captured here, so bindings and observers all use that
     * single owner.
     */
    override val lifecycleOwnerProvider: () -> LifecycleOwner = { lifecycleOwner }

    // Shows the search items in the recycler; clicks are reported together with where they came from.
    fun bindRecycler(
        flow: Flow<List<MapItem>>,
        recyclerView: RecyclerView,
        from: SearchClickFrom
    ) {
        recyclerView.bindLinearItemsDefault(
            flow,
            adapter = GenericListAdapter(
                viewTypeSelector = {
                    when (it) {
                        is MapItem.Place2 -> R.layout.search_place_item
                        is MapItem.Station -> R.layout.search_station_item
                        is MapItem.Title -> R.layout.search_title_item
                        is MapItem.Line -> R.layout.search_line_item
                        is MapItem.Stop -> R.layout.search_stop_item
                        else -> R.layout.search_place_item
                    }
                },
                bindingFactory = { viewGroup, viewType ->
                    val inflater = LayoutInflater.from(viewGroup.context)
                    when (viewType) {
                        R.layout.search_place_item -> SearchPlaceItemBinding.inflate(
                            inflater,
                            viewGroup,
                            false
                        )

                        R.layout.search_station_item -> SearchStationItemBinding.inflate(
                            inflater,
                            viewGroup,
                            false
                        )

                        R.layout.search_title_item -> SearchTitleItemBinding.inflate(
                            inflater,
                            viewGroup,
                            false
                        )

                        R.layout.search_stop_item -> SearchStopItemBinding.inflate(inflater, viewGroup, false)
                        R.layout.search_line_item -> SearchLineItemBinding.inflate(inflater, viewGroup, false)
                        else -> SearchPlaceItemBinding.inflate(inflater, viewGroup, false)
                    }
                },
                areItemsTheSame = { a, b -> a == b },
                onBind = { item, vb, _ ->
                    when (vb) {
                        is SearchPlaceItemBinding -> {
                            // The cast depends on viewTypeSelector and bindingFactory pairing each
                            // MapItem subtype with its own binding, so a new item type needs a
                            // matching entry in both `when` blocks and here.
                            item as MapItem.Place2

                            vb.title.setText(item.title)

                            val addressText = item.address
                            // A null address hides the row line instead of leaving an empty gap.
                            vb.address.setVisible(addressText != null)
                            vb.address.setText(addressText)

                            vb.root.setDebouncedClickListener {
                                // The keyboard is hidden before the click is handled, the same way
                                // in every clickable row type.
                                hideKeyboard(vb.root.context, vb.root)
                                viewModel.handleSearchItemClicked(item, from)
                            }

                            vb.root.setNavigateToDetailDescription()
                        }

                        is SearchStationItemBinding -> {
                            item as MapItem.Station

                            val res = vb.root.resources

                            // A null resolve leaves the current icon as it is.
                            item.icon.resolve(res)?.let { icon ->
                                vb.stationIcon.loadImage(icon)
                            }

                            item.backgroundColor.resolve(res)?.let {
                                vb.stationIcon.background.setTint(it)
                            }

                            vb.stationTitle.setText(item.title)

                            vb.root.setDebouncedClickListener {
                                hideKeyboard(vb.root.context, vb.root)
                                viewModel.handleSearchItemClicked(item, from)
                            }

                            vb.root.setNavigateToDetailDescription()
                        }

                        is SearchStopItemBinding -> {
                            item as MapItem.Stop

                            val res = vb.root.resources

                            item.icon.resolve(res)?.let { icon ->
                                vb.stopIcon.loadImage(icon)
                            }

                            item.backgroundColor.resolve(res)?.let {
                                vb.stopIcon.background.setTint(it)
                            }

                            // A blank tag falls back to the title, so the row always shows some
                            // label.
                            vb.stopTitle.text = item.tag.ifBlank { item.title }
                            vb.stopAddress.setText(item.addressUi.resolve(res))

                            vb.root.setDebouncedClickListener {
                                hideKeyboard(vb.root.context, vb.root)
                                viewModel.handleSearchItemClicked(item, from)
                            }

                            vb.root.setNavigateToDetailDescription()
                        }

                        is SearchLineItemBinding -> {
                            item as MapItem.Line

                            vb.lineIcon.icon.setImageDrawable(
                                item.icon.toDrawable(vb.root.context, LineIconSize.Small)
                            )

                            vb.lineTitle.setText(item.title)

                            vb.root.setDebouncedClickListener {
                                hideKeyboard(vb.root.context, vb.root)
                                viewModel.handleSearchItemClicked(item, from)
                            }

                            vb.root.setNavigateToDetailDescription()
                        }

                        is SearchTitleItemBinding -> {
                            item as MapItem.Title

                            // getText keeps any styling in the string resource, unlike getString.
                            vb.title.setText(vb.root.resources.getText(item.text))
                        }
                    }
                }
            ),
        )
    }

    fun bind() = with(binding) {

        with(layoutSearchDefault) {
            with(root) {
                bindIsVisible(viewModel.isSearching.waitForSafeSheetState(bottomSheetBehavior).not())
            }

            with(showMore) {
                bindIsVisible(viewModel.showShowMoreFavorites.waitForSafeSheetState(bottomSheetBehavior))
            }

            with(favouritesRecycler) {
                bindIsVisible(viewModel.showFavourites.waitForSafeSheetState(bottomSheetBehavior))
                bindRecycler(
                    viewModel.favouritesToShow.waitForSafeSheetState(bottomSheetBehavior),
                    this,
                    SearchClickFrom.Favorite
                )
            }

            // Recent searches have no visibility binding of their own and show whenever the
            // default layout is visible.
            with(recentSearchesRecycler) {
                bindRecycler(
                    viewModel.recentSearches.waitForSafeSheetState(bottomSheetBehavior),
                    this,
                    SearchClickFrom.Recent
                )
            }

            // showMore has its visibility bound above; this only attaches the click, which
            // switches to the full favourites list and is never reset here.
            with(showMore) {
                setDebouncedClickListener {
                    viewModel.showAllFavourites.value = true
                }
            }

            // Toasts are observed inside the default layout block but are shown whichever layout
            // is visible, using the default root's context.
            viewModel.toastMessages.observe(lifecycleOwnerProvider()) {
                Toast.makeText(root.context, it, Toast.LENGTH_LONG).show()
            }
        }

        with(layoutSearchEmpty) {
            with(root) {
                bindIsVisible(viewModel.showEmptyResult.waitForSafeSheetState(bottomSheetBehavior))
            }

            with(searchMap) {
                setDebouncedClickListener {
                    // Clearing the search and tracking the analytics event both happen on the same
                    // click from the empty-result layout.
                    viewModel.navController.value.onSearchCleared()
                    viewModel.analytics.track(ServicesEvent.SearchSearchClick)
                }
            }
        }

        with(layoutSearchSearching) {
            with(root) {
                // This is the same flow the default layout negates, so the default and searching
                // layouts are never visible at once.
                bindIsVisible(viewModel.isSearching.waitForSafeSheetState(bottomSheetBehavior))
            }

            with(progressBar) {
                bindIsVisible(viewModel.isSearchInProgress.waitForSafeSheetState(bottomSheetBehavior))
            }

            with(searchRecycler) {
                bindRecycler(
                    viewModel.searchList.waitForSafeSheetState(bottomSheetBehavior),
                    this,
                    SearchClickFrom.Search
                )
            }
        }

        // This progress bar sits outside the three sub-layouts and follows isLoading, separate
        // from isSearchInProgress.
        with(placeProgressBar) {
            bindIsVisible(viewModel.isLoading.waitForSafeSheetState(bottomSheetBehavior))
        }
    }
}
