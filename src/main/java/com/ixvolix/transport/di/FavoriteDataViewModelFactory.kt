package com.ixvolix.transport.di

import com.ixvolix.transport.favorites.ui.FavoriteDataViewModelImpl
import app.transport.TransportInputs
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/** Named factory for [FavoriteDataViewModelImpl]. */
object FavoriteDataViewModelFactory : (Scope, ParametersHolder) -> FavoriteDataViewModelImpl {
    /**
     * Both use-case arguments are read from the TransportInputs in scope; parameters is never
     * read.
     */
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder,
    ): FavoriteDataViewModelImpl =
        FavoriteDataViewModelImpl(
            appScope = scope.get(),
            favoritesDataSource = scope.get<TransportInputs>().favouritesUseCase,
            allSlugsWithIconsForSlugUseCase = scope.get<TransportInputs>().allSlugsWithIconsForSlugUseCase,
        )
}
