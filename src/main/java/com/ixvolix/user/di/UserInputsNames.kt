package com.ixvolix.user.di

import app.state.UserInputs

// UserInputs' members under the names that userModule's place definitions read.

/** A place of My places opens in the place screen (MyPlaceNavFactory). */
internal val UserInputs.myPlaces get() = createMyPlaceDirections

/** The address at a point of the map (GetPlaceFromCoordinatesUseCase). */
internal val UserInputs.myPlaceCoordinatesSearch get() = getPlaceFromCoordinatesUseCase

/** A found place's details by its id (GetPlaceFromPlaceIdUseCase). */
internal val UserInputs.myPlaceIdSearch get() = getPlaceFromPlaceIdUseCase
