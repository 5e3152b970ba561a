/*
 * Maps a MyPlace to the map's create-my-place direction, always with the Z-axis screen transition.
 */
package com.ixvolix.belvotra.di

import app.home.map.MapNavDirections
import com.ixvolix.commons.ui.ScreenTransition
import com.ixvolix.commons.user.MyPlace

internal val CreateMyPlaceNavFactory = { myPlace: MyPlace ->
    MapNavDirections.NavToCreateMyPlace(myPlace, ScreenTransition.ZAxis)
}
