/*
 * Fills a detail sheet when the shared service content is a StopUi.Vehicle: it binds that content
 * into the compact card and wires the card's action button to open directions. The base class
 * collects the view model's flow and calls bindSharedService once for each item, so this runs
 * again on every emission.
 */
package com.ixvolix.transport.sharedservice.ui

import binding.ServiceBatteryDetailBinding
import com.ixvolix.commons.binding.SubscreenLifecycleOwner
import com.ixvolix.commons.binding.setDebouncedClickListener
import com.ixvolix.commons.ui.BaseFragment
import com.ixvolix.commons.ui.bottomsheet.MultiPositionSheetBehavior
import com.ixvolix.transport.utils.bindCompactServiceUi
import app.favorites.FavoritesView
import app.stop.StopUi
import app.stop.StopUiContent

class DynamicSharedServiceDetailLayout (
    fragment: BaseFragment,
    owner: SubscreenLifecycleOwner,
    viewModel: SharedServiceDetailHomeViewModel,
    editFavoriteViewModel: FavoritesView,
    behavior: MultiPositionSheetBehavior<*>,
    binding: ServiceBatteryDetailBinding
): SharedServiceDetailLayout<ServiceBatteryDetailBinding>(
    fragment = fragment,
    owner = owner,
    viewModel = viewModel,
    editFavoriteViewModel = editFavoriteViewModel,
    behavior = behavior,
    binding = binding
) {

    override fun bindSharedService(binding: ServiceBatteryDetailBinding, sharedService: StopUiContent) {
        (sharedService as? StopUi.Vehicle)?.let {
            binding.batteryCard.apply {
                bindCompactServiceUi(it)
                // This listener is set again on each emission because the whole block runs once
                // per collected item.
                actionButton.setDebouncedClickListener {
                    viewModel.openDirections()
                }
            }
        }
    }
}
