/*
 * Koin definition for UpdateFavouriteSectionsOrderUseCase; its repository and scope arguments are
 * resolved by inferred type, so the scope argument is whatever binding matches the constructor's
 * type, not the Koin scope passed in.
 */
package com.ixvolix.transport.di

import com.ixvolix.transport.favorites.domain.UpdateFavouriteSectionsOrderUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object UpdateFavouriteSectionsOrderUseCaseDefinition :
    Function2<Scope, ParametersHolder, UpdateFavouriteSectionsOrderUseCase> {
    override fun invoke(
        scope: Scope,
        params: ParametersHolder,
    ): UpdateFavouriteSectionsOrderUseCase {
        return UpdateFavouriteSectionsOrderUseCase(
            repository = scope.get(),
            scope = scope.get(),
        )
    }
}
