/*
 * Renders StopUi.GeoPoint content into the service card of its sheet, wiring the favourite button
 * and the directions action in the same way as the other detail layouts. Unlike the two dynamic
 * variants, it takes a plain SharedServiceViewModel. The base class collects that view model's
 * sharedServiceUi flow and hands each item to bindSharedService, which ignores content of any
 * other type.
 */
package com.ixvolix.transport.sharedservice.ui

import binding.GeoPointSharedServiceDetailBinding
import com.ixvolix.commons.binding.SubscreenLifecycleOwner
import com.ixvolix.commons.binding.setDebouncedClickListener
import com.ixvolix.commons.ui.BaseFragment
import com.ixvolix.commons.ui.bottomsheet.MultiPositionSheetBehavior
import com.ixvolix.transport.utils.bindServiceUi
import com.ixvolix.transport.utils.setUpSharedServiceFavorite
import app.favorites.FavoritesView
import app.stop.StopUi
import app.stop.StopUiContent
import viewmodels.SharedServiceViewModel

class GeoPointSharedServiceDetailLayout(
    fragment: BaseFragment,
    owner: SubscreenLifecycleOwner,
    viewModel: SharedServiceViewModel,
    editFavoriteViewModel: FavoritesView,
    behavior: MultiPositionSheetBehavior<*>,
    binding: GeoPointSharedServiceDetailBinding
): SharedServiceDetailLayout<GeoPointSharedServiceDetailBinding>(
    fragment = fragment,
    owner = owner,
    viewModel = viewModel,
    editFavoriteViewModel = editFavoriteViewModel,
    behavior = behavior,
    binding = binding
) {

    override fun bindSharedService(binding: GeoPointSharedServiceDetailBinding, sharedService: StopUiContent) {
        (sharedService as? StopUi.GeoPoint)?.let {
            binding.serviceCard.apply {
                bindServiceUi(it)
                // The labelled this selects the layout, not serviceCard, as the receiver of the
                // extension. The favorite state comes from the same viewModel that feeds the flow.
                this@GeoPointSharedServiceDetailLayout.setUpSharedServiceFavorite(favoriteUiHelper, editFavoriteViewModel, favButton, viewModel.favorite)
                // This is registered again on every emission of the flow.
                actionButton.setDebouncedClickListener {
                    viewModel.openDirections()
                }
            }
        }
    }
}
