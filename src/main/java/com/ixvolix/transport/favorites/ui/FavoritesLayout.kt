/*
 * Binds the favourites bottom sheet: a recycler list of the view model's favourite items, an
 * empty-state view, and an edit button that navigates elsewhere. bind feeds the list and the empty
 * view from view-model flows, each first passed through waitForSafeSheetState(sheetBehavior). The
 * list adapter then uses three steps: getViewType maps each FavouritesListUiData subtype to a
 * layout id, getViewBinding inflates the binding for that id, and onListItemBind fills the binding
 * and routes taps to viewModel.onFavoriteClicked. The layout id is the key shared by all three
 * steps, so a new subtype needs an entry in each.
 */
package com.ixvolix.transport.favorites.ui

import androidx.annotation.LayoutRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.graphics.drawable.DrawableCompat
import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBinding
import android.view.LayoutInflater
import android.view.ViewGroup
import app.binding.FavoritePlaceItemBinding
import app.binding.FavoriteServiceItemBinding
import app.binding.FavoriteStationItemBinding
import app.binding.FavoriteStopItemBinding
import app.binding.FavouriteLineItemBinding
import app.binding.FavoritesTitleItemBinding
import com.ixvolix.transport.databinding.SheetLayoutFavoritesBinding
import com.ixvolix.belvotra.R
import com.ixvolix.commons.binding.SubscreenLifecycleOwner
import com.ixvolix.commons.binding.loadImage
import com.ixvolix.commons.binding.setDebouncedClickListener
import com.ixvolix.commons.binding.lists.GenericListAdapter
import com.ixvolix.commons.pridetix.LineIconSize
import com.ixvolix.commons.ui.bottomsheet.MultiPositionSheetBehavior
import com.ixvolix.commons.ui.bottomsheet.waitForSafeSheetState
import com.ixvolix.commons.ui.bottomsheet.whenLaidOut
import lineicons.LineIconMapper
import lineicons.toDrawable
import favorites.model.FavouritesListUiData
import app.touch.ListBinders.ListBinderDefaults.bindLinearItemsDefault
import app.touch.Binders

class FavoritesLayout(
    lifecycleOwner: SubscreenLifecycleOwner,
    private val binding: SheetLayoutFavoritesBinding,
    private val viewModel: FavoritesViewModel,
    private val sheetBehavior: MultiPositionSheetBehavior<*>,
) : Binders {

    /**
     * Exposes the constructor's subscreen owner through the supplier that Binders declares.
     */
    override val lifecycleOwner: () -> LifecycleOwner = { lifecycleOwner }

    fun bind() {
        // The adapter compares items by full equality, so any change in an item's fields makes it
        // count as a different item.
        bindLinearItemsDefault(this, binding.recyclerSheetFavourites,
            viewModel.favouriteItems.waitForSafeSheetState(sheetBehavior),
            GenericListAdapter(
                ::getViewType, ::getViewBinding,
                areItemsSame = { i1: FavouritesListUiData, i2: FavouritesListUiData -> i1 == i2 },
                onBind = ::onListItemBind
            )
        )

        // The empty-state flow is gated on the sheet state in the same way as the list flow.
        binding.emptyFavouriteView.root.bindIsVisible(viewModel.isFavoriteListEmpty.waitForSafeSheetState(sheetBehavior))

        val favIcon: AppCompatImageView = binding.icFavouriteEdit
        // The click is debounced, so rapid repeated taps are collapsed before they open the
        // sort-direction edit destination.
        favIcon.setDebouncedClickListener {
            viewModel.navigator.navigate(
                viewModel.editFavoritesSortDirection
            )
        }

        binding.root.whenLaidOut(sheetBehavior)
    }

    /**
     * The when has no else branch, which compiles only because it covers every subtype, so a new
     * subtype fails to compile here until it gets a layout.
     */
    @LayoutRes
    private fun getViewType(favouritesListUiData: FavouritesListUiData): Int = when (favouritesListUiData) {
        is FavouritesListUiData.Place -> R.layout.favorite_place_item
        is FavouritesListUiData.Station -> R.layout.favorite_station_item
        is FavouritesListUiData.Title -> R.layout.favorites_title_item
        is FavouritesListUiData.Line -> R.layout.favourite_line_item
        is FavouritesListUiData.Stop -> R.layout.favorite_stop_item
        is FavouritesListUiData.Service -> R.layout.favorite_service_item
    }

    /**
     * The viewType arriving here is the layout id returned by getViewType, so each branch must
     * mirror one of its cases.
     */
    private fun getViewBinding(parent: ViewGroup, viewType: Int): ViewBinding = when (viewType) {
        R.layout.favorite_place_item -> FavoritePlaceItemBinding.inflate(LayoutInflater.from(parent.context), parent)
        R.layout.favorites_title_item -> FavoritesTitleItemBinding.inflate(LayoutInflater.from(parent.context), parent)
        R.layout.favorite_station_item -> FavoriteStationItemBinding.inflate(LayoutInflater.from(parent.context), parent)
        R.layout.favorite_stop_item -> FavoriteStopItemBinding.inflate(LayoutInflater.from(parent.context), parent)
        R.layout.favourite_line_item -> FavouriteLineItemBinding.inflate(LayoutInflater.from(parent.context), parent)
        R.layout.favorite_service_item -> FavoriteServiceItemBinding.inflate(LayoutInflater.from(parent.context), parent)
        // Unknown view types fall back to the place layout
        else -> FavoritePlaceItemBinding.inflate(LayoutInflater.from(parent.context), parent)
    }

    /**
     * Dispatch is on the binding class, and each branch casts the item to the matching subtype; if
     * an item reaches a binding of another kind, the cast throws ClassCastException.
     */
    private fun onListItemBind(item: FavouritesListUiData, viewBinding: ViewBinding, position: Int) {
        when (viewBinding) {
            is FavoritesTitleItemBinding -> {
                item as FavouritesListUiData.Title
                // The title item holds a string resource id rather than text, so it is looked up
                // through the view's resources.
                viewBinding.title.setText(viewBinding.root.resources.getText(item.text))
            }

            is FavoritePlaceItemBinding -> {
                item as FavouritesListUiData.Place
                viewBinding.placeTitle.setText(item.title)
                viewBinding.placeAddress.setText(item.address)
                viewBinding.root.setDebouncedClickListener { viewModel.onFavoriteClicked(item) }
            }

            is FavoriteStationItemBinding -> {
                item as FavouritesListUiData.Station
                val resources = viewBinding.root.resources

                // The icon and the tint are applied only when resolve returns non-null. The
                // resolved colour is converted with toInt because DrawableCompat.setTint takes an
                // Int colour.
                item.icon.resolve(resources)?.let { viewBinding.stationIcon.loadImage(it) }
                item.backgroundColor.resolve(resources)?.let { DrawableCompat.setTint(viewBinding.stationIcon.background, it.toInt()) }
                viewBinding.stationTitle.setText(item.title)
                viewBinding.root.setDebouncedClickListener { viewModel.onFavoriteClicked(item) }
            }

            is FavoriteStopItemBinding -> {
                item as FavouritesListUiData.Stop
                val resources = viewBinding.root.resources

                item.icon.resolve(resources)?.let { viewBinding.stopIcon.loadImage(it) }
                item.backgroundColor.resolve(resources)?.let { DrawableCompat.setTint(viewBinding.stopIcon.background, it.toInt()) }
                viewBinding.stopTitle.setText(item.title)
                // Unlike the place address, the stop address must be resolved against resources
                // before it can be shown.
                viewBinding.stopAddress.setText(item.address.resolve(resources))
                viewBinding.root.setDebouncedClickListener { viewModel.onFavoriteClicked(item) }
            }

            is FavouriteLineItemBinding -> {
                item as FavouritesListUiData.Line
                // The line icon is built as a drawable in the small line-icon size rather than
                // loaded like the other icons.
                viewBinding.lineBinding.icon.setImageDrawable(
                    item.icon.toDrawable(
                        context = viewBinding.root.context,
                        lineIconSize = LineIconSize.Small
                    )
                )

                viewBinding.lineTitle.setText(item.title)
                viewBinding.lineAddress.setText(item.subtitle)
                viewBinding.root.setDebouncedClickListener { viewModel.onFavoriteClicked(item) }
            }

            is FavoriteServiceItemBinding -> {
                item as FavouritesListUiData.Service
                val resources = viewBinding.root.resources

                // The service title and subtitle are both resolved against resources before
                // display, as is the stop address above.
                viewBinding.serviceTitle.setText(item.title.resolve(resources))
                viewBinding.serviceAddress.setText(item.subtitle.resolve(resources))
                item.icon.resolve(resources)?.let { viewBinding.serviceIcon.loadImage(it) }
                item.backgroundColor.resolve(resources)?.let { DrawableCompat.setTint(viewBinding.serviceIcon.background, it.toInt()) }

                viewBinding.root.setDebouncedClickListener { viewModel.onFavoriteClicked(item) }
            }
        }
    }
}
