/*
 * Fills a detail sheet when the shared service content is a StopUi.Parking. It binds the bikes
 * card, hooks up its favourite button and points the action button at directions. The base class
 * drives rendering by calling bindSharedService for each item of the view model's flow, and it
 * also provides the favorite helper and both view models used here.
 */
package com.ixvolix.transport.sharedservice.ui

import binding.ServiceBikesDetailBinding
import com.ixvolix.commons.binding.SubscreenLifecycleOwner
import com.ixvolix.commons.binding.setDebouncedClickListener
import com.ixvolix.commons.ui.BaseFragment
import com.ixvolix.commons.ui.bottomsheet.MultiPositionSheetBehavior
import com.ixvolix.transport.utils.bindBikeServiceUi
import com.ixvolix.transport.utils.setUpSharedServiceFavorite
import app.favorites.FavoritesView
import app.stop.StopUi
import app.stop.StopUiContent

class DynamicStaticSharedServiceDetailLayout (
    fragment: BaseFragment,
    owner: SubscreenLifecycleOwner,
    viewModel: SharedServiceDetailHomeViewModel,
    editFavoriteViewModel: FavoritesView,
    behavior: MultiPositionSheetBehavior<*>,
    binding: ServiceBikesDetailBinding
): SharedServiceDetailLayout<ServiceBikesDetailBinding>(
    fragment = fragment,
    owner = owner,
    viewModel = viewModel,
    editFavoriteViewModel = editFavoriteViewModel,
    behavior = behavior,
    binding = binding
) {

    override fun bindSharedService(binding: ServiceBikesDetailBinding, sharedService: StopUiContent) {
        (sharedService as? StopUi.Parking)?.let {
            binding.bikesCard.apply {
                bindBikeServiceUi(it)
                // Inside apply, the implicit receiver is bikesCard, so the labelled this makes the
                // layout the receiver of the extension. Reading favoriteUiHelper here triggers its
                // lazy Koin lookup on first access.
                this@DynamicStaticSharedServiceDetailLayout.setUpSharedServiceFavorite(favoriteUiHelper, editFavoriteViewModel, favButton, viewModel.favorite)
                actionButton.setDebouncedClickListener {
                    viewModel.openDirections()
                }
            }
        }
    }
}
