package com.ixvolix.transport.around.ui

import android.content.Context

import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.LifecycleOwner

import accessibility.setClickActionLabel
import accessibility.setViewRole

import around.AroundTransportViewModel

import binding.AroundSheetBinding
import binding.ItemAroundServiceBinding
import binding.ItemServiceSelectorBinding

import app.touch.Binders
import binding2.observe

import com.ixvolix.belvotra.R
import com.ixvolix.commons.binding.SubscreenLifecycleOwner
import com.ixvolix.commons.binding.lists.GenericListAdapter
import com.ixvolix.commons.binding.setOnClick
import com.ixvolix.commons.ui.BaseFragment
import com.ixvolix.commons.ui.bottomsheet.MultiPositionSheetBehavior
import com.ixvolix.commons.ui.bottomsheet.getBehavior
import com.ixvolix.commons.ui.bottomsheet.whileSheetShown
import com.ixvolix.commons.utils.ViewRole

import app.favorites.FavoriteUiMapper
import app.favorites.FavoritesView

import location.CurrentLocationUiHelper

import org.koin.core.parameter.parametersOf
import org.koin.java.KoinJavaComponent

import tracking.Tracker

/**
 * Binds the around-transport sheet to its view model. Each sheet stream is wrapped with
 * whileSheetShown(behavior), so all of them are tied to the same sheet behavior.
 */
class AroundDetailLayout(
    private val fragment: BaseFragment,
    lifecycleOwner: SubscreenLifecycleOwner,
    private val binding: AroundSheetBinding,
    private val viewModel: AroundTransportViewModel,
    private val favoriteState: FavoritesView,
    private val behavior: MultiPositionSheetBehavior<*>,
    private val routeCostHelper: CurrentLocationUiHelper
) : Binders {
    /**
     * Held as the subscreen's owner, so observers and item bindings follow the subscreen's
     * lifecycle rather than the fragment's.
     */
    private val lifecycleOwner: LifecycleOwner = lifecycleOwner

    override val lifecycleOwnerProvider: () -> LifecycleOwner = { this.lifecycleOwner }

    /**
     * Resolved lazily on first use, with this fragment as the injection parameter.
     */
    private val favoriteUiHelper by KoinJavaComponent.inject<FavoriteUiMapper>(
        FavoriteUiMapper::class.java,
        parameters = { parametersOf(fragment) }
    )

    private val serviceHelper by KoinJavaComponent.inject<Tracker>(Tracker::class.java)

    fun bind() {
        bindText(binding.serviceName, viewModel.serviceName.whileSheetShown(behavior))
        bindList(
            binding.serviceList,
            viewModel.services.whileSheetShown(behavior),
            getServicesListAdapter()
        )
        bindList(
            binding.serviceSelector,
            viewModel.serviceFilters.whileSheetShown(behavior),
            getServiceSelectorAdapter()
        )
        bindVisibility(binding.serviceSelector, viewModel.serviceSelectorVisible.whileSheetShown(behavior))

        // Every update scrolls back to the top so the first entry of the new list is in view.
        observe(viewModel.updates) {
            binding.serviceList.scrollToPosition(0)
        }

        bindObtatiaButtons()

        // With no item animator, list replacements are redrawn in place without change animations.
        binding.serviceList.itemAnimator = null
        binding.serviceSelector.itemAnimator = null

        // The icon and the click-action label are set from the same value, so the spoken action
        // always matches the icon shown.
        observe(viewModel.isFavorite.whileSheetShown(behavior)) { isFavorite ->
            val button = favoriteState.button
            button.setImageResource(favoriteUiHelper.iconFor(isFavorite))
            updateAccessibilityDescription(button.context, button, isFavorite)
        }

        binding.root.getBehavior(behavior)
    }

    /**
     * The button, the route-cost link and the hint all use obtatiaVisible, so they appear and
     * disappear together.
     */
    private fun bindObtatiaButtons() {
        binding.obtatiaButton.setViewRole(ViewRole.Button)
        bindVisibility(binding.obtatiaButton, viewModel.obtatiaVisible)
        binding.obtatiaButton.setOnClick {
            routeCostHelper.openObtatia()
        }

        // Marked as an external link rather than a plain button for accessibility services.
        binding.obtatiaRouteCostButton.setViewRole(ViewRole.ExternalLink)
        bindVisibility(binding.obtatiaRouteCostButton, viewModel.obtatiaVisible)
        binding.obtatiaRouteCostButton.setOnClick {
            routeCostHelper.openRouteCost()
        }

        bindVisibility(binding.obtatiaHint, viewModel.obtatiaVisible)
    }

    /**
     * Only these items get a lifecycle owner, so their layouts can observe live data. Selector
     * items show just what the binder sets.
     */
    private fun getServicesListAdapter() = GenericListAdapter(
        initializer = { itemBinding -> itemBinding.lifecycleOwner = lifecycleOwner },
        inflater = ItemAroundServiceBinding::inflate,
        binder = { itemBinding, service -> itemBinding.service = service },
        clickAction = { service -> viewModel.selectService(service) }
    )

    private fun getServiceSelectorAdapter() = GenericListAdapter(
        inflater = ItemServiceSelectorBinding::inflate,
        binder = { itemBinding, stopService -> itemBinding.service = stopService },
        clickAction = { stopService -> viewModel.toggleFilterService(stopService) }
    )

    /**
     * The label names the action a tap performs: remove when already a favorite, add otherwise.
     */
    private fun updateAccessibilityDescription(
        context: Context,
        button: AppCompatImageView,
        isFavorite: Boolean
    ) {
        val label = when {
            isFavorite -> context.getString(R.string.commons_remove_from_favorites_button_action_description)
            else -> context.getString(R.string.commons_add_to_favorites_button_action_description)
        }
        button.setClickActionLabel(label)
    }
}
