/*
 * Koin definition that builds UserInputs from use cases resolved in the scope, the MyPlace and
 * PlaceSelection navigation lambdas, and a fixed action to the home destination.
 */
package com.ixvolix.belvotra.di

import app.auth4.AuthEventsUseCase
import app.auth4.GetAuthStateUseCase
import app.state.UserInputs
import com.ixvolix.belvotra.R
import com.ixvolix.session.domain.LoginUseCase
import com.ixvolix.session.domain.LogoutUseCase
import com.ixvolix.transport.search.domain.GetPlaceFromCoordinatesUseCase
import com.ixvolix.transport.search.domain.GetPlaceFromPlaceIdUseCase
import androidx.navigation.ActionOnlyNavDirections
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * The arguments are positional, so their order must match the UserInputs constructor parameters;
 * the parameter holder is ignored.
 */
internal val UserInputsFactory = fun Scope.(_: ParametersHolder) = UserInputs(
    get<GetAuthStateUseCase>(),
    get<LoginUseCase>(),
    MyPlaceNavFactory,
    PlaceSelectionNavFactory,
    get<GetPlaceFromCoordinatesUseCase>(),
    get<GetPlaceFromPlaceIdUseCase>(),
    get<AuthEventsUseCase>(),
    get<LogoutUseCase>(),
    ActionOnlyNavDirections(R.id.nav_to_home)
)
