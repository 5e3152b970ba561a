/*
 * Shows favourites in a tabbed pager where each tab holds a drag-and-drop list, and reports
 * reorderings to FavouritesSortViewModel. onViewCreated fills the pager from viewModel.sections,
 * titles each tab by position and wires the back button. Each tab bind builds a
 * DragAndDropListAdapter for that position and stores the returned DragHandleBinder in
 * tabDragDetectors, which row binds read to attach their drag handles. Drag callbacks post moves
 * to mainTabMoves for tab 0 or to tabMoves for other tabs, skipping repeats of the same pair until
 * a row is released. Separately, while isSavingState is set, each value from selectedFavoriteFlow
 * is pushed into sortHelper.
 */
package com.ixvolix.transport.favorites.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.graphics.drawable.DrawableCompat
import androidx.viewbinding.ViewBinding
import com.ixvolix.belvotra.R
import com.ixvolix.commons.binding.loadImage
import com.ixvolix.commons.binding.setDebouncedClickListener
import com.ixvolix.commons.binding.lists.DragAndDropListAdapter
import com.ixvolix.commons.binding.lists.GenericListAdapter
import com.ixvolix.commons.pridetix.LineIconSize
import com.ixvolix.commons.ui.BaseFragment
import com.ixvolix.commons.utils.drawBetweenSystemBars as currentTime
import com.ixvolix.commons.binding.binders.observe
import com.ixvolix.transport.databinding.FavouriteItemContentBinding
import com.ixvolix.transport.databinding.FavouriteSortBinding
import com.google.android.material.tabs.TabLayoutMediator
import app.binding.FavoritePlaceItemBinding
import app.binding.FavoriteServiceItemBinding
import app.binding.FavoriteStationItemBinding
import app.binding.FavoriteStopItemBinding
import app.binding.FavoritesTitleItemBinding
import app.binding.FavouriteLineItemBinding
import draganddrop.DragAndDropBinder
import app.touch.DragHandleBinder
import app.favorites.FavoritesView as FavoriteEditController
import app.favorites.FavoriteUiMapper as FavoriteUiHelper
import lineicons.toDrawable
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import extensions.viewBinding
import viewholders.DragAndDropViewHolder
import favorites.model.FavouriteTabData
import favorites.model.FavouritesListUiData
import favorites.model.FavouritesSortTabListener

class FavouritesSortFragment : BaseFragment(R.layout.favourite_sort) {

    val viewModel: FavouritesSortViewModel by viewModel()
    /**
     * screenSpec is the same instance as viewModel, so the base fragment and this class share one
     * view model.
     */
    override val screenSpec: FavouritesSortViewModel get() = viewModel
    private val binding by viewBinding(FavouriteSortBinding::bind)
    /**
     * Every tab bind replaces this, so it holds the detector from the most recently bound tab. Item
     * binds read it only when their tab has no detector of its own, so using it before any tab is
     * bound throws.
     */
    lateinit var listDragDetector: DragHandleBinder
    /**
     * Keyed by tab position, so rows of each tab attach their handles to the detector created for
     * their own RecyclerView. A rebound tab overwrites its entry.
     */
    private val tabDragDetectors = mutableMapOf<Int, DragHandleBinder>()
    private val sortHelper: FavoriteEditController by inject()
    /**
     * The fragment itself is passed as the injection parameter.
     */
    private val favoriteUiHelper: FavoriteUiHelper by inject { parametersOf(this) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // Values arriving while isSavingState is false are ignored, not queued. Each handled value
        // re-registers all three callbacks on sortHelper, and each callback sets isSaving back to
        // false, before the favourite is applied and bound.
        viewModel.selectedFavoriteFlow.observe(viewLifecycleOwner) { fav ->
            if (viewModel.isSavingState.value) {
                sortHelper.setOnFavoriteLongClick { viewModel.isSaving.value = false }
                sortHelper.setOnFavoriteClick { viewModel.isSaving.value = false }
                sortHelper.setOnRetry { viewModel.isSaving.value = false }
                sortHelper.applyFavorite(true, fav)
                sortHelper.bindFavorite(favoriteUiHelper.createUiView(sortHelper), true)
            }
        }

        binding.root.currentTime()
        with(binding) {
            val tabsAdapter = getTabsAdapter()
            // The adapter must be set before TabLayoutMediator.attach, which throws when the
            // ViewPager2 has no adapter.
            pager.adapter = tabsAdapter
            tabsAdapter.submitList(viewModel.sections)
            editFavouritesHeader.title.setText(R.string.commons_my_interests_title)
            val sections = viewModel.sections
            // Tab titles are read by position from the same sections list that was submitted to
            // the pager, so the two stay aligned only while that list is unchanged.
            TabLayoutMediator(sortFavouritesTabLayout, pager) { tab, position ->
                tab.setText(sections[position].title)
            }.attach()
            sortFavouritesTabLayout.addOnTabSelectedListener(FavouritesSortTabListener(this@FavouritesSortFragment))
            initHeader()
        }
    }

    private fun FavouriteSortBinding.initHeader() {
        setDebouncedClickListener(editFavouritesHeader.backButton) {
            viewModel.navigator.navigateBack()
        }
    }

    /**
     * Uses plain equality, so a tab whose data changed counts as a different item rather than a
     * content change of the same item.
     */
    private fun areTabTheSame(oldTab: FavouriteTabData, newTab: FavouriteTabData): Boolean = oldTab == newTab

    /**
     * onBind runs for every bind of a page, not once per tab, so a recycled page gets a fresh
     * detector and list adapter for its new position.
     */
    private fun getTabsAdapter() =
        GenericListAdapter<FavouriteTabData, FavouriteItemContentBinding>(
            getViewBinding = { parent, _ ->
                FavouriteItemContentBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            },
            areItemsSame = ::areTabTheSame,
            onBind = { item, binding, position ->
                listDragDetector = DragAndDropBinder.bind(
                    this,
                    binding.recyclerView,
                    item.items,
                    getFavoritesListAdapter(position)
                )
                tabDragDetectors[position] = listDragDetector
            }
        )

    /**
     * The view type is the item's layout resource id, and createItemBinding maps the same ids back
     * to bindings. tabIndex is captured so that row binds and move handling know which tab they
     * belong to.
     */
    private fun getFavoritesListAdapter(tabIndex: Int) =
        DragAndDropListAdapter<FavouritesListUiData, ViewBinding>(
            getViewType = { item ->
                when (item) {
                    is FavouritesListUiData.Place -> R.layout.favorite_place_item
                    is FavouritesListUiData.Station -> R.layout.favorite_station_item
                    is FavouritesListUiData.Title -> R.layout.favorites_title_item
                    is FavouritesListUiData.Line -> R.layout.favourite_line_item
                    is FavouritesListUiData.Stop -> R.layout.favorite_stop_item
                    is FavouritesListUiData.Service -> R.layout.favorite_service_item
                }
            },
            getViewBinding = { parent, viewType -> createItemBinding(parent, viewType) },
            areItemsSame = { old, new ->
                if (old is FavouritesListUiData.Title && new is FavouritesListUiData.Title)
                    old.textRes == new.textRes
                else
                    old.id == new.id
            },
            onBindItem = { aValue, b, _, dragHandleViewHolder ->
                bindItem(
                    aValue,
                    b,
                    dragHandleViewHolder,
                    tabIndex
                )
            },
            onItemMove = { from, to, fromHolder, toHolder ->
                if (tabIndex == 0) {
                    // Without both holders the view types cannot be compared, so the move is
                    // dropped rather than reported.
                    if (fromHolder != null && toHolder != null) {
                        // Stops and stations can be mixed; any other item only moves among its own type
                        val canMove =
                            (listOf(R.layout.favorite_stop_item, R.layout.favorite_station_item)
                                .contains(fromHolder.itemViewType) &&
                                listOf(R.layout.favorite_stop_item, R.layout.favorite_station_item)
                                    .contains(toHolder.itemViewType)) ||
                                fromHolder.itemViewType == toHolder.itemViewType
                        // The drag callback can fire repeatedly with the same positions. The
                        // stored last pair prevents posting duplicates until onRowClear resets it.
                        if (canMove && viewModel.lastMainTabMove.value != Pair(from, to)) {
                            // Title rows take list positions, so they are left out of the reported move
                            val fromOffset = viewModel.titleOffsets.value[from] ?: 0
                            // Missing entries mean no title precedes that position. Example: with
                            // titleOffsets {3: 1, 5: 2}, a move from 3 to 5 posts (2, 3).
                            val toOffset = viewModel.titleOffsets.value[to] ?: 0
                            // The post happens before lastMainTabMove is updated, which is what
                            // the duplicate check reads on the next callback.
                            viewModel.mainTabMoves.post(Pair(from - fromOffset, to - toOffset))
                            viewModel.lastMainTabMove.value = Pair(from, to)
                        }
                    }
                } else if (viewModel.lastTabMove.value != Pair(from, to)) {
                    // Other tabs report raw adapter positions with no type check and no title
                    // offset.
                    viewModel.tabMoves.post(Pair(from, to))
                    viewModel.lastTabMove.value = Pair(from, to)
                }
            },
            onRowClear = {
                viewModel.lastMainTabMove.value = null
                viewModel.lastTabMove.value = null
            }
        )

    /**
     * Each layout id produced by getViewType has its own branch. Because the view type is derived
     * from the item's subtype, the casts in bindItem rely on this mapping staying in step.
     */
    private fun createItemBinding(parent: ViewGroup, viewType: Int): ViewBinding {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            R.layout.favorite_place_item -> FavoritePlaceItemBinding.inflate(inflater, parent, false)
            R.layout.favorite_station_item -> FavoriteStationItemBinding.inflate(inflater, parent, false)
            R.layout.favorites_title_item -> FavoritesTitleItemBinding.inflate(inflater, parent, false)
            R.layout.favorite_stop_item -> FavoriteStopItemBinding.inflate(inflater, parent, false)
            R.layout.favourite_line_item -> FavouriteLineItemBinding.inflate(inflater, parent, false)
            R.layout.favorite_service_item -> FavoriteServiceItemBinding.inflate(inflater, parent, false)
            // Unknown view types fall back to the place layout
            else -> FavoritePlaceItemBinding.inflate(inflater, parent, false)
        }
    }

    private fun bindItem(
        item: FavouritesListUiData,
        binding: ViewBinding,
        holder: DragAndDropViewHolder,
        tabIndex: Int
    ) {
        // Falls back to the most recent detector only when this tab has no entry yet.
        val listDragDetector = tabDragDetectors[tabIndex] ?: this.listDragDetector
        when (binding) {
            is FavoritesTitleItemBinding -> {
                // The cast matches because the binding was created from this item's view type. A
                // binding of one type paired with an item of another would throw
                // ClassCastException.
                binding.bind(item as FavouritesListUiData.Title, tabIndex)
                // Every branch attaches the handle, including hidden title handles on tab 0.
                listDragDetector.attach(binding.icDragAndDrop, holder)
            }
            is FavoritePlaceItemBinding -> {
                binding.bind(item as FavouritesListUiData.Place)
                listDragDetector.attach(binding.icDragAndDrop, holder)
            }
            is FavoriteStationItemBinding -> {
                binding.bind(item as FavouritesListUiData.Station)
                listDragDetector.attach(binding.icDragAndDrop, holder)
            }
            is FavoriteStopItemBinding -> {
                binding.bind(item as FavouritesListUiData.Stop)
                listDragDetector.attach(binding.icDragAndDrop, holder)
            }
            is FavouriteLineItemBinding -> {
                binding.bind(item as FavouritesListUiData.Line)
                listDragDetector.attach(binding.icDragAndDrop, holder)
            }
            is FavoriteServiceItemBinding -> {
                binding.bind(item as FavouritesListUiData.Service)
                listDragDetector.attach(binding.icDragAndDrop, holder)
            }
        }
    }

    // The drag handle of titles is hidden on the first tab
    private fun FavoritesTitleItemBinding.bind(item: FavouritesListUiData.Title, tabIndex: Int) {
        icDragAndDrop.visibility = if (tabIndex == 0) View.GONE else View.VISIBLE
        // getText keeps any styling in the string resource, unlike getString.
        title.text = root.resources.getText(item.textRes)
    }

    private fun FavoritePlaceItemBinding.bind(item: FavouritesListUiData.Place) {
        // Set on every bind because views are recycled from other rows, including title rows whose
        // handle may have been hidden.
        icDragAndDrop.visibility = View.VISIBLE
        // Swallows clicks on the drag handle
        setDebouncedClickListener(icDragAndDrop) {}
        placeName.text = item.name
        placeAddress.text = item.address
        // The listener is replaced on every bind, so a recycled row reports the id of its current
        // item.
        setDebouncedClickListener(root) { viewModel.onFavouriteClicked(item.id) }
    }

    private fun FavoriteServiceItemBinding.bind(item: FavouritesListUiData.Service) {
        icDragAndDrop.visibility = View.VISIBLE
        setDebouncedClickListener(icDragAndDrop) {}
        serviceTitle.text = item.title.resolve(root.resources)
        serviceDescription.text = item.description.resolve(root.resources)
        // When resolve returns null, neither the icon nor the tint is touched, so the view keeps
        // what a previous bind set on it.
        item.icon.resolve(root.resources)?.let { loadImage(serviceIcon, it) }
        item.color.resolve(root.resources)?.let { DrawableCompat.setTint(serviceIcon.background, it) }
        setDebouncedClickListener(root) { viewModel.onFavouriteClicked(item.id) }
    }

    private fun FavoriteStationItemBinding.bind(item: FavouritesListUiData.Station) {
        icDragAndDrop.visibility = View.VISIBLE
        setDebouncedClickListener(icDragAndDrop) {}
        item.icon.resolve(root.resources)?.let { loadImage(stationIcon, it) }
        // Tinting changes the background drawable of stationIcon. Whether other views share that
        // drawable depends on how it was inflated.
        item.color.resolve(root.resources)?.let { DrawableCompat.setTint(stationIcon.background, it) }
        stationName.text = item.name
        setDebouncedClickListener(root) { viewModel.onFavouriteClicked(item.id) }
    }

    private fun FavoriteStopItemBinding.bind(item: FavouritesListUiData.Stop) {
        icDragAndDrop.visibility = View.VISIBLE
        setDebouncedClickListener(icDragAndDrop) {}
        item.icon.resolve(root.resources)?.let { loadImage(stopIcon, it) }
        item.color.resolve(root.resources)?.let { DrawableCompat.setTint(stopIcon.background, it) }
        stopName.text = item.name
        // Unlike the stop name, the description is a resource-backed value resolved here against
        // the row's resources.
        stopDescription.text = item.description.resolve(root.resources)
        setDebouncedClickListener(root) { viewModel.onFavouriteClicked(item.id) }
    }

    private fun FavouriteLineItemBinding.bind(item: FavouritesListUiData.Line) {
        icDragAndDrop.visibility = View.VISIBLE
        setDebouncedClickListener(icDragAndDrop) {}
        // The line icon is always built at the Small size and set directly, without the null check
        // used for the other icon types.
        lineIconLayout.icon.setImageDrawable(item.lineIcon.toDrawable(root.context, LineIconSize.Small))
        lineName.text = item.name
        lineDescription.text = item.description
        setDebouncedClickListener(root) { viewModel.onFavouriteClicked(item.id) }
    }

}
