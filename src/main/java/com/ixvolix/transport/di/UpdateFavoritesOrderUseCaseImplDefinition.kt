/*
 * Koin definition for UpdateFavoritesOrderUseCaseImpl, giving it a repository and a scope, both
 * resolved by type from the Koin scope; being internal, it is visible only within this module.
 */
package com.ixvolix.transport.di

import com.ixvolix.transport.favorites.domain.UpdateFavoritesOrderUseCaseImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object UpdateFavoritesOrderUseCaseImplDefinition :
    Function2<Scope, ParametersHolder, UpdateFavoritesOrderUseCaseImpl> {
    override fun invoke(
        scope: Scope,
        params: ParametersHolder,
    ): UpdateFavoritesOrderUseCaseImpl {
        return UpdateFavoritesOrderUseCaseImpl(
            repository = scope.get(),
            scope = scope.get(),
        )
    }
}
