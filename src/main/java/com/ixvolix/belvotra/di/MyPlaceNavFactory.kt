/*
 * Maps a MyPlace to the my-place screen direction, always with the Z-axis transition;
 * UserInputsFactory passes it to UserInputs.
 */
package com.ixvolix.belvotra.di

import com.ixvolix.commons.ui.ScreenTransition
import com.ixvolix.commons.user.MyPlace
import myplace.ScreenNavDirections

internal val MyPlaceNavFactory = { myPlace: MyPlace ->
    ScreenNavDirections.NavToMyPlace(myPlace, ScreenTransition.ZAxis)
}
