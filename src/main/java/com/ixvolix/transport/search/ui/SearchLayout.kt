/*
 * Connects the search bottom sheet's result views to a SearchViewModel. bind() drives three
 * sub-layouts from the model's flows: header with favourites and recent searches, mapControls for
 * an empty result, and footer with the live search list. Every flow first passes through
 * waitForSafeSheetState on the sheet behavior. bindRecycler feeds each of the three lists; it maps
 * every MapItem subtype to a row layout and sends row clicks to viewModel.handleSearchItemClicked,
 * tagged with the list's SearchClickFrom. Nothing is bound or observed until bind() is called.
 */
package com.ixvolix.transport.search.ui

import android.view.LayoutInflater
import android.widget.Toast
import androidx.lifecycle.LifecycleOwner
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import app.analytics3.ServicesEvent
import app.touch.Binders
import app.touch.Binders.BinderDefaults.bindIsVisible
import app.touch.ListBinders.ListBinderDefaults.bindLinearItemsDefault
import app.ui.common.setNavigateToDetailDescription
import com.ixvolix.belvotra.R
import com.ixvolix.commons.binding.lists.GenericListAdapter
import com.ixvolix.commons.binding.loadImage
import com.ixvolix.commons.binding.setDebouncedClickListener
import com.ixvolix.commons.binding.setVisible
import com.ixvolix.commons.pridetix.LineIconSize
import com.ixvolix.commons.ui.bottomsheet.MultiPositionSheetBehavior
import com.ixvolix.commons.ui.bottomsheet.waitForSafeSheetState
import com.ixvolix.commons.utils.negate
import com.ixvolix.commons.binding.binders.observe
import databinding.SearchLineItemBinding
import app.binding.SearchPlaceItemBinding
import databinding.SearchStationItemBinding
import databinding.SearchStopItemBinding
import databinding.SearchTitleItemBinding
import kotlinx.coroutines.flow.Flow
import lineicons.toDrawable
import app.mapitems.MapItem
import binding.SearchResultsBinding
import extensions.hideKeyboard

/**
 * Implements Binders, so the bind helpers called below can receive this layout and use the
 * lifecycle owner it exposes.
 */
class SearchLayout(
    lifecycleOwner: LifecycleOwner,
    val binding: SearchResultsBinding,
    val viewModel: SearchViewModel,
    val bottomSheetBehavior: MultiPositionSheetBehavior<*>,
) : Binders {

    /**
     * The Binders contract asks for a function, so the constructor's owner is captured and
     * returned on each call.
     */
    override val lifecycleOwner: () -> LifecycleOwner = { lifecycleOwner }

    // Shows the search items in the recycler; clicks are reported together with where they came from.
    fun bindRecycler(
        flow: Flow<List<MapItem>>,
        recyclerView: RecyclerView,
        from: SearchClickFrom
    ) {
        // Passing this as the Binders gives the helper the lifecycle owner above, alongside the
        // recycler, the item flow and the adapter.
        bindLinearItemsDefault(
            this,
            recyclerView,
            flow,
            adapter = GenericListAdapter(
                getViewType = {
                    when (it) {
                        is MapItem.Place -> R.layout.search_place_item
                        is MapItem.Station -> R.layout.search_station_item
                        is MapItem.Title -> R.layout.search_title_item
                        is MapItem.Line -> R.layout.search_line_item
                        is MapItem.Stop -> R.layout.search_stop_item
                        else -> R.layout.search_place_item
                    }
                },
                getViewBinding = { viewGroup, viewType ->
                    val inflater = LayoutInflater.from(viewGroup.context)
                    when (viewType) {
                        // The layout resource id doubles as the view type, so this branch matches
                        // what getViewType returned for a MapItem.Place.
                        R.layout.search_place_item -> SearchPlaceItemBinding.inflate(inflater, viewGroup)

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
                        else -> SearchPlaceItemBinding.inflate(inflater, viewGroup)
                    }
                },
                areItemsSame = { a, b -> a == b },
                onBind = { item, vb, _ ->
                    when (vb) {
                        is SearchPlaceItemBinding -> {
                            // For the five listed subtypes, the binding type was chosen from the
                            // item's class, so this cast agrees with the binding.
                            item as MapItem.Place

                            vb.title.setText(item.title)

                            val addressText = item.address
                            // A null address hides the view. The next line then sets null text,
                            // which TextView shows as empty.
                            vb.address.setVisible(addressText != null)
                            vb.address.setText(addressText)

                            // The keyboard is hidden before the model is told. The same from value
                            // goes with every row in this recycler, so a tap reports whether it
                            // came from the Favorite, Recent or Search list.
                            vb.root.setDebouncedClickListener {
                                vb.root.context.hideKeyboard(vb.root)
                                viewModel.handleSearchItemClicked(item, from)
                            }

                            // Clickable rows get this call; title rows below do not.
                            vb.root.setNavigateToDetailDescription()
                        }

                        is SearchStationItemBinding -> {
                            item as MapItem.Station

                            val res = vb.root.resources

                            // Resolving against resources may give null; then loadImage is skipped
                            // and the icon is left as it is.
                            item.icon.resolve(res)?.let { icon ->
                                vb.stationIcon.loadImage(icon)
                            }

                            // Same pattern for the tint: a null colour leaves the background
                            // drawable untouched.
                            item.backgroundColor.resolve(res)?.let {
                                vb.stationIcon.background.setTint(it)
                            }

                            vb.stationTitle.setText(item.title)

                            vb.root.setDebouncedClickListener {
                                vb.root.context.hideKeyboard(vb.root)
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

                            // The tag wins unless it is empty or only whitespace. For example, tag
                            // "" and title "Central" shows "Central".
                            vb.stopTitle.text = item.tag.ifBlank { item.title }
                            // addressUi is resolved against the same resources as the icon and
                            // colour.
                            vb.stopAddress.setText(item.addressUi.resolve(res))

                            vb.root.setDebouncedClickListener {
                                vb.root.context.hideKeyboard(vb.root)
                                viewModel.handleSearchItemClicked(item, from)
                            }

                            vb.root.setNavigateToDetailDescription()
                        }

                        is SearchLineItemBinding -> {
                            item as MapItem.Line

                            // Line icons are built as a drawable at the small size from the row's
                            // context, not through loadImage.
                            vb.lineIcon.setImageDrawable(
                                item.icon.toDrawable(vb.root.context, LineIconSize.Small)
                            )

                            vb.lineTitle.setText(item.title)

                            vb.root.setDebouncedClickListener {
                                vb.root.context.hideKeyboard(vb.root)
                                viewModel.handleSearchItemClicked(item, from)
                            }

                            vb.root.setNavigateToDetailDescription()
                        }

                        is SearchTitleItemBinding -> {
                            item as MapItem.Title

                            // item.text is a string resource id; getText keeps any styling in that
                            // resource.
                            vb.title.setText(vb.root.resources.getText(item.text))
                        }
                    }
                }
            ),
        )
    }

    /**
     * Each flow used here goes through waitForSafeSheetState with the same sheet behavior.
     */
    fun bind() = with(binding) {

        // header holds the default list, mapControls the empty result, footer the running search.
        with(header) {
            // The header and the footer below both follow hasQuery, one negated. The header shows
            // while there is no query, and the footer takes over once a query is entered.
            bindIsVisible(this@SearchLayout, root, viewModel.hasQuery.waitForSafeSheetState(bottomSheetBehavior).negate())

            // The button shown here is the same view that gets its click handler further down.
            bindIsVisible(this@SearchLayout, icon, viewModel.showShowMoreFavorites.waitForSafeSheetState(bottomSheetBehavior))

            // The favourites list is shown only while logged in, and its clicks are tagged
            // Favorite.
            with(leadIcon as RecyclerView) {
                bindIsVisible(this@SearchLayout, this, viewModel.isLoggedIn.waitForSafeSheetState(bottomSheetBehavior))
                bindRecycler(
                    viewModel.favouritesToShow.waitForSafeSheetState(bottomSheetBehavior),
                    this,
                    SearchClickFrom.Favorite
                )
            }

            // The recent-searches list has no visibility flow of its own, so it is shown whenever
            // the header is.
            with(menuTitleIcon as RecyclerView) {
                bindRecycler(
                    viewModel.recentSearches.waitForSafeSheetState(bottomSheetBehavior),
                    this,
                    SearchClickFrom.Recent
                )
            }

            with(icon as Button) {
                setDebouncedClickListener {
                    // Only sets the flag to true; nothing in this file sets it back.
                    viewModel.showAllFavorites.value = true
                }
            }

            // Registered inside the header block, so root.context is the header's context. Each
            // message shows as a long toast.
            viewModel.errorMessages.observe(lifecycleOwner()) {
                Toast.makeText(root.context, it, Toast.LENGTH_LONG).show()
            }
        }

        with(mapControls) {
            // Visible only while the model reports an empty result.
            bindIsVisible(this@SearchLayout, root, viewModel.showEmptyResult.waitForSafeSheetState(bottomSheetBehavior))

            // The button is looked up by id under mapControls' root. A click first calls
            // onSearchCleared on the nav controller, then logs the analytics event.
            with(root.findViewById<Button>(R.id.search_map)) {
                setDebouncedClickListener {
                    viewModel.navController.onSearchCleared()
                    viewModel.analytics.onEvent(ServicesEvent.SearchSearchClick)
                }
            }
        }

        with(footer) {
            // Shares hasQuery with the header, but not negated.
            bindIsVisible(this@SearchLayout, root, viewModel.hasQuery.waitForSafeSheetState(bottomSheetBehavior))

            // leadView serves as the search progress indicator, separate from the place-loading
            // progress below.
            bindIsVisible(this@SearchLayout, leadView, viewModel.isSearchLoading.waitForSafeSheetState(bottomSheetBehavior))

            // Results of the running search; clicks are tagged Search.
            with(titleView as RecyclerView) {
                bindRecycler(
                    viewModel.searchList.waitForSafeSheetState(bottomSheetBehavior),
                    this,
                    SearchClickFrom.Search
                )
            }
        }

        // This progress bar sits outside the three sub-layouts and follows the place request,
        // separate from the search's own progress.
        bindIsVisible(this@SearchLayout, progress, viewModel.isLoadingPlace.waitForSafeSheetState(bottomSheetBehavior))
    }
}
