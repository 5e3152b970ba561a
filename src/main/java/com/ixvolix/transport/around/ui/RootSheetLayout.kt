package com.ixvolix.transport.around.ui

import android.graphics.Rect
import android.view.ViewGroup

import androidx.core.view.doOnPreDraw
import androidx.lifecycle.LifecycleOwner

import binding.ItemRootServiceBinding

import app.touch.Binders

import com.ixvolix.commons.binding.SubscreenLifecycleOwner
import com.ixvolix.commons.binding.lists.GenericListAdapter
import com.ixvolix.commons.ui.bottomsheet.BottomSheetContainer
import com.ixvolix.commons.ui.bottomsheet.MultiPositionSheetBehavior
import com.ixvolix.commons.ui.bottomsheet.whileSheetShown

import java.lang.ref.WeakReference

import logging.Log2

import sheets.RootSheetBinding

/**
 * Binds the root sheet's service grid and records where that grid ends inside the sheet container.
 */
internal class RootSheetLayout(
    lifecycleOwner: SubscreenLifecycleOwner,
    private val binding: RootSheetBinding,
    private val viewModel: RootSheetViewModel,
    private val behavior: MultiPositionSheetBehavior<*>
) : Binders {
    private val lifecycleOwner: LifecycleOwner = lifecycleOwner

    override val lifecycleOwnerProvider: () -> LifecycleOwner = { this.lifecycleOwner }

    /**
     * Stays -1 until measureAnchor succeeds.
     */
    var anchorY: Int = -1
        private set

    fun bindServices(
        container: BottomSheetContainer
    ) {
        binding.serviceRecyclerView.itemAnimator = null
        bindGrid(
            binding.serviceRecyclerView,
            viewModel.services.whileSheetShown(behavior),
            getServicesAdapter()
        )
        val root = binding.root
        WeakReference(container)
        // This waits for the pre-draw pass, so the grid has its laid-out height and offset. Before
        // layout, the height would read 0.
        root.doOnPreDraw {
            measureAnchor(container)
        }
    }

    private fun getServicesAdapter() = GenericListAdapter(
        initializer = { itemBinding -> itemBinding.executePendingBindings() },
        inflater = ItemRootServiceBinding::inflate,
        binder = { itemBinding, service ->
            itemBinding.lifecycleOwner = lifecycleOwner
            itemBinding.service = service
        },
        clickAction = { service -> viewModel.onServiceClicked(service) }
    )

    /**
     * Stores the grid's bottom edge in the container's coordinates. For example, a top of 120 and
     * a height of 300 give 420.
     */
    fun measureAnchor(container: ViewGroup) {
        try {
            val nearbyTransportsLoc = Rect().also {
                container.offsetDescendantRectToMyCoords(binding.serviceRecyclerView, it)
            }
            anchorY = nearbyTransportsLoc.top + binding.serviceRecyclerView.height
        } catch (e: IllegalArgumentException) {
            Log2.error(e)
        }
    }
}
