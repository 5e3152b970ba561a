/*
 * Builds a FavoriteDataViewModelImpl from a Koin scope: one argument is resolved by type, and two
 * use cases are read from the TransportInputs held in the scope. The parameters holder is never
 * read.
 */
package com.ixvolix.transport.di

import com.ixvolix.transport.favorites.ui.FavoriteDataViewModelImpl
import app.transport.TransportInputs
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import com.ixvolix.commons.theming.ThemedColor
import com.ixvolix.commons.theming.ThemedIcon
import com.ixvolix.commons.transport.Slug
import kotlinx.coroutines.flow.Flow
import usecase.UseCase

/** Named factory for [FavoriteDataViewModelImpl]. */
@Suppress("UNCHECKED_CAST")
object FavoriteDataViewModelFactory : (Scope, ParametersHolder) -> FavoriteDataViewModelImpl {
    /**
     * TransportInputs is looked up once for each property. The all-slugs use case is cast to the
     * exact flow-of-map type without a check, so a type mismatch surfaces only when its output is
     * used.
     */
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder,
    ): FavoriteDataViewModelImpl =
        FavoriteDataViewModelImpl(
            scope = scope.get(),
            getFavouritesUseCase = scope.get<TransportInputs>().favouritesUseCase,
            getAllSlugsWithIconsForSlugUseCase = scope.get<TransportInputs>().allSlugsWithIconsForSlugUseCase as UseCase<Unit, Flow<Map<Slug, Pair<ThemedIcon, ThemedColor>>>>,
        )
}
