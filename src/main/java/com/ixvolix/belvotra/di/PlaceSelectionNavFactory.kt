/*
 * Maps a PlaceSelection to the create-my-place screen's direction into route input;
 * UserInputsFactory passes it to UserInputs.
 */
package com.ixvolix.belvotra.di

import app.createplace.CreateMyPlaceFragmentDirections
import com.ixvolix.commons.routes.PlaceSelection

internal val PlaceSelectionNavFactory = { placeSelection: PlaceSelection ->
    CreateMyPlaceFragmentDirections.NavToRouteInputFragmentFromCreateMyPlace(placeSelection)
}
