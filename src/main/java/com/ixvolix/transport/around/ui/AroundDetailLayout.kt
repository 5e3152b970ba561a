/*
 * Connects the around-transport bottom sheet to its view model. After bind(), the title, the
 * horizontal section chips, the vertical row list and the progress indicator each follow one
 * view-model stream. A chip tap sends its adapter position to setSelectedTab, and a row tap sends
 * the row's StopUi to onItemSelected. The view model then emits new sections and items, so the
 * layout only renders what it receives. The row adapter is a top-level function rather than a
 * member of the class.
 */
package com.ixvolix.transport.around.ui

import android.view.LayoutInflater

import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding

import app.around.AroundListItem
import app.around.AroundTransportContract
import app.binding.PrideTixEmptyBinding
import app.stop.StopUi
import app.stop.StopUiContent

import binding.AroundSheetBinding
import binding.FavoriteStopBinding
import binding.ItemRootServiceBinding
import binding.RouteItemBinding
import binding.ServiceBatteryCardBinding
import binding.ServiceBikesCardBinding
import binding.ServiceCardBinding

import app.touch.Binders
import app.touch.Binders.BinderDefaults.bindIsVisible
import app.touch.Binders.BinderDefaults.bindLinearItems
import app.touch.Binders.BinderDefaults.bindTextRes

import com.ixvolix.belvotra.R
import com.ixvolix.commons.binding.SubscreenLifecycleOwner
import com.ixvolix.commons.binding.binders.observe
import com.ixvolix.commons.binding.lists.GenericListAdapter
import com.ixvolix.commons.binding.loadImage
import com.ixvolix.commons.binding.setDebouncedClickListener
import com.ixvolix.commons.ui.bottomsheet.MultiPositionSheetBehavior
import com.ixvolix.commons.ui.bottomsheet.waitForSafeSheetState
import com.ixvolix.transport.utils.bindFavoriteStopUi
import com.ixvolix.transport.utils.bindIconTextItem
import com.ixvolix.transport.utils.bindLineItem
import com.ixvolix.transport.utils.bindBikeServiceUi
import com.ixvolix.transport.utils.bindCompactServiceUi
import com.ixvolix.transport.utils.bindServiceUi

import kotlinx.coroutines.flow.map

/**
 * Binds the around-transport sheet to its view model. Each sheet stream is wrapped with
 * waitForSafeSheetState(behavior), so all of them are tied to the same sheet behavior.
 */
class AroundDetailLayout(
    lifecycleOwner: SubscreenLifecycleOwner,
    private val binding: AroundSheetBinding,
    private val viewModel: AroundTransportContract,
    private val behavior: MultiPositionSheetBehavior<*>,
) : Binders {
    private val sheetLifecycleOwner: LifecycleOwner = lifecycleOwner

    /**
     * Binders helpers read the owner through this lambda, and it always returns the subscreen
     * owner given to the constructor.
     */
    override val lifecycleOwner: () -> LifecycleOwner = { this.sheetLifecycleOwner }

    /**
     * Each call creates new adapters and starts another set of observers on the same views.
     */
    fun bind() {
        bindTextRes(this, binding.aroundTitle, viewModel.observeTransportMode.map { it.labelResId }.waitForSafeSheetState(behavior))
        // The section chips scroll horizontally in their natural order, and the first chip is at
        // the start.
        bindLinearItems(
            this,
            binding.aroundSections,
            viewModel.observeSections.waitForSafeSheetState(behavior),
            getServiceSelectorAdapter(),
            vertical = false,
            reverseLayout = false
        )
        // Rows are not bound through a Binders helper here, because the list must scroll after
        // each update.
        val itemsAdapter = aroundItemsAdapter(viewModel)
        binding.aroundList.adapter = itemsAdapter
        binding.aroundList.layoutManager = LinearLayoutManager(binding.root.context)
        // submitList runs its callback only after the diff is committed, so scrolling to position
        // 0 acts on the new list. A section switch therefore always shows its first row, not the
        // scroll position of the previous section.
        viewModel.observeItems.waitForSafeSheetState(behavior).observe(sheetLifecycleOwner) { items ->
            itemsAdapter.submitList(items) { binding.aroundList.scrollToPosition(0) }
        }
        bindIsVisible(this, binding.aroundProgress, viewModel.observeLoading.waitForSafeSheetState(behavior))

        // Without item animators, diffed updates swap rows in place with no change animation.
        binding.aroundList.itemAnimator = null
        binding.aroundSections.itemAnimator = null
    }

    /**
     * A section chip selects its services; its index is the one the view model counts.
     */
    private fun getServiceSelectorAdapter() = GenericListAdapter<AroundListItem, ItemRootServiceBinding>(
        getViewBinding = { parent, _ -> ItemRootServiceBinding.inflate(LayoutInflater.from(parent.context), parent, false) },
        areItemsSame = { old, new -> old.slugs == new.slugs },
        onBind = { item, itemBinding, position ->
            val resources = itemBinding.root.resources
            when (item) {
                is AroundListItem.Service -> {
                    // Service names and icons are resolved against the chip's own resources. The
                    // icon is loaded only when it resolves to a non-null value.
                    itemBinding.name.text = item.name.resolve(resources)
                    item.icon.resolve(resources)?.let { itemBinding.icon.loadImage(it) }
                }
                is AroundListItem.Category -> {
                    itemBinding.name.text = item.name.resolve(resources)
                    // A category icon is already a drawable resource id, so it is set directly
                    // instead of being loaded.
                    itemBinding.icon.setImageResource(item.icon)
                }
            }
            itemBinding.root.isSelected = item.isSelected
            itemBinding.root.setDebouncedClickListener { viewModel.setSelectedTab(position) }
        }
    )
}

/**
 * The rows of the around list: a stop opens its detail, a shared service (station, vehicle, geo point) its detail
 * sheet, a line row and the no-services row only show. The place detail sheet lists its surroundings with the same rows.
 */
internal fun aroundItemsAdapter(viewModel: AroundTransportContract) = GenericListAdapter<StopUi, ViewBinding>(
    getViewType = { item ->
        when (item) {
            is StopUi.Stop2 -> R.layout.favorite_stop
            is StopUi.Route2 -> R.layout.route_item
            is StopUi.Parking -> R.layout.service_bikes_card
            is StopUi.Vehicle -> R.layout.service_battery_card
            is StopUi.GeoPoint -> R.layout.service_card
            else -> R.layout.transport_lines_empty_list
        }
    },
    getViewBinding = { parent, viewType ->
        val inflater = LayoutInflater.from(parent.context)
        when (viewType) {
            // The view type is the layout id, so each branch knows which binding class to create.
            // Rows are inflated detached from the parent, because RecyclerView attaches them
            // itself.
            R.layout.favorite_stop -> FavoriteStopBinding.inflate(inflater, parent, false)
            R.layout.route_item -> RouteItemBinding.inflate(inflater, parent)
            // These three bindings inflate the layout named by viewType and then bind to the
            // result. This works only because getViewType returns real layout ids.
            R.layout.service_bikes_card -> ServiceBikesCardBinding.bind(inflater.inflate(viewType, parent, false))
            R.layout.service_battery_card -> ServiceBatteryCardBinding.bind(inflater.inflate(viewType, parent, false))
            R.layout.service_card -> ServiceCardBinding.bind(inflater.inflate(viewType, parent, false))
            else -> PrideTixEmptyBinding.inflate(inflater, parent)
        }
    },
    areItemsSame = { old, new -> old.id == new.id },
    onBind = { item, itemBinding, _ ->
        when {
            // A content binding is applied only when the item type and the binding type match as a
            // pair. Any StopUi subtype not listed above falls into the empty layout, and only
            // NoServices fills it.
            item is StopUi.Stop2 && itemBinding is FavoriteStopBinding -> {
                itemBinding.bindFavoriteStopUi(item)
                itemBinding.root.setDebouncedClickListener { viewModel.onItemSelected(item) }
            }
            // A line row is given its alert state but gets no click listener in this branch.
            item is StopUi.Route2 && itemBinding is RouteItemBinding -> itemBinding.bindLineItem(item, item.hasAlerts)
            item is StopUi.NoServices && itemBinding is PrideTixEmptyBinding -> itemBinding.bindIconTextItem(item)
            item is StopUi.Parking && itemBinding is ServiceBikesCardBinding -> itemBinding.bindBikeServiceUi(item)
            item is StopUi.Vehicle && itemBinding is ServiceBatteryCardBinding -> itemBinding.bindCompactServiceUi(item)
            item is StopUi.GeoPoint && itemBinding is ServiceCardBinding -> itemBinding.bindServiceUi(item)
        }
        if (item is StopUiContent) itemBinding.root.setDebouncedClickListener { viewModel.onItemSelected(item) }
    }
)
