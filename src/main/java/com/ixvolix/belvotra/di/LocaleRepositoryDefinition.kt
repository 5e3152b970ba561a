/*
 * Builds a LocaleRepository from the container's GetLocaleUseCase and SetLocaleUseCase and ignores
 * parameters. Both use cases must be resolvable from the same scope.
 */
package com.ixvolix.belvotra.di

import com.ixvolix.commons.locale.GetLocaleUseCase
import com.ixvolix.commons.locale.SetLocaleUseCase
import locale.LocaleRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal val LocaleRepositoryDefinition: Scope.(ParametersHolder) -> LocaleRepository = { _ ->
    LocaleRepository(
        getLocaleUseCase = get<GetLocaleUseCase>(),
        setLocaleUseCase = get<SetLocaleUseCase>(),
    )
}
