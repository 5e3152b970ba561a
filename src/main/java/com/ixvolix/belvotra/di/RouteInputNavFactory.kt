/*
 * Maps a destination PlaceSelection to the stop screen's route-input action.
 */
package com.ixvolix.belvotra.di

import app.stop.StopNavActions
import com.ixvolix.commons.routes.PlaceSelection

internal val RouteInputNavFactory = { destination: PlaceSelection ->
    StopNavActions.NavToRouteInputFragment(destination)
}
