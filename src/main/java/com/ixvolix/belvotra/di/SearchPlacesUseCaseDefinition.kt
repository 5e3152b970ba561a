/*
 * Creates a SearchPlacesUseCase from the scope's PlaceSearchRepository and CurrentLocationState
 * and ignores parameters. Both are passed by position, in that order.
 */
package com.ixvolix.belvotra.di

import app.search.PlaceSearchRepository
import com.ixvolix.commons.location.CurrentLocationState
import com.ixvolix.transport.search.domain.SearchPlacesUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal val SearchPlacesUseCaseDefinition: Scope.(ParametersHolder) -> SearchPlacesUseCase =
    { _ -> SearchPlacesUseCase(get<PlaceSearchRepository>(), get<CurrentLocationState>()) }
