/*
 * Builds a FavouritesSortViewModel by resolving every constructor argument from the Koin scope, so
 * callers cannot pass values through the parameters holder.
 */
package com.ixvolix.transport.di

import com.ixvolix.transport.favorites.domain.UpdateFavouriteSectionsOrderUseCase
import com.ixvolix.transport.favorites.ui.FavouritesSortViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/** Named factory for [FavouritesSortViewModel]. */
object FavouritesSortViewModelFactory : (Scope, ParametersHolder) -> FavouritesSortViewModel {
    /**
     * Only the sections-order use case names its type explicitly. The other arguments are inferred
     * from the constructor's declared parameter types.
     */
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder,
    ): FavouritesSortViewModel =
        FavouritesSortViewModel(
            navigator = scope.get(),
            coroutinesParams = scope.get(),
            favoriteData = scope.get(),
            updateFavoritesOrderUseCase = scope.get(),
            updateSectionsFavouriteOrderUseCase = scope.get<UpdateFavouriteSectionsOrderUseCase>(),
        )
}
