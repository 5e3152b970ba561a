/*
 * Shows the selectable transport-service chips of the root sheet in a wrapping flexbox grid. It
 * then measures where that grid ends, so the sheet can rest there. bindServices starts observing
 * the services stream. After the next layout pass, measureAnchor turns the grid's position into
 * container coordinates. It stores the grid's bottom edge both in anchorY and in the behavior's
 * anchorOffset. A chip tap passes the tapped service to onServiceClicked, and selection is redrawn
 * from the next emission.
 */
package com.ixvolix.transport.around.ui

import android.graphics.Rect
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.core.view.doOnPreDraw
import androidx.lifecycle.LifecycleOwner

import binding.ItemRootServiceBinding

import app.touch.Binders

import com.ixvolix.commons.binding.SubscreenLifecycleOwner
import com.ixvolix.commons.binding.lists.GenericListAdapter
import com.ixvolix.commons.ui.bottomsheet.BottomSheetContainer
import com.ixvolix.commons.ui.bottomsheet.MultiPositionSheetBehavior
import com.ixvolix.commons.binding.setDebouncedClickListener
import com.ixvolix.commons.ui.bottomsheet.waitForSafeSheetState
import com.google.android.flexbox.FlexboxLayoutManager

import java.lang.ref.WeakReference

import logging.Log2

import com.ixvolix.transport.databinding.SheetLayoutRootBinding
import app.stop.TransportItemUi

internal class RootSheetLayout(
    viewLifecycleOwner: SubscreenLifecycleOwner,
    private val binding: SheetLayoutRootBinding,
    private val viewModel: RootSheetViewModel,
    private val sheetBehavior: MultiPositionSheetBehavior<*>
) : Binders {
    private val sheetLifecycleOwner: LifecycleOwner = viewLifecycleOwner

    override val lifecycleOwner: () -> LifecycleOwner = { this.sheetLifecycleOwner }

    /**
     * Stays -1 until a measurement succeeds, and only measureAnchor changes it.
     */
    var anchorY: Int = -1
        private set

    fun bindServices(
        container: BottomSheetContainer
    ) {
        binding.serviceRecyclerView.itemAnimator = null
        Binders.BinderDefaults.bindFlexboxItems(
            this,
            binding.serviceRecyclerView,
            viewModel.services.waitForSafeSheetState(sheetBehavior),
            getServicesAdapter(),
            FlexboxLayoutManager(binding.root.context)
        )
        val root = binding.root
        WeakReference(container)
        // Measuring waits until just before the first draw, when the grid has been laid out.
        // Measuring sooner would read a height and offset of zero.
        root.doOnPreDraw {
            measureAnchor(container)
        }
    }

    private fun getServicesAdapter() = GenericListAdapter<TransportItemUi, ItemRootServiceBinding>(
        getViewBinding = { parent, _ -> ItemRootServiceBinding.inflate(LayoutInflater.from(parent.context), parent, false) },
        areItemsSame = { old, new -> old.transportMode == new.transportMode },
        onBind = { service, itemBinding, _ ->
            itemBinding.name.setText(service.name)
            itemBinding.icon.setImageResource(service.icon)
            itemBinding.root.isSelected = service.selected
            itemBinding.root.setDebouncedClickListener { viewModel.onServiceClicked(service) }
        }
    )

    fun measureAnchor(container: ViewGroup) {
        // For example, a grid whose top is at 120 px in the container and which is 200 px tall
        // gives an anchorY of 320. offsetDescendantRectToMyCoords throws IllegalArgumentException
        // when the grid is not inside the container. That error is logged, and anchorY and the
        // anchor offset keep their previous values.
        try {
            val nearbyTransportsLoc = Rect().also {
                container.offsetDescendantRectToMyCoords(binding.serviceRecyclerView, it)
            }
            anchorY = nearbyTransportsLoc.top + binding.serviceRecyclerView.height
            sheetBehavior.anchorOffset = anchorY
        } catch (e: IllegalArgumentException) {
            Log2.error(e)
        }
    }
}
