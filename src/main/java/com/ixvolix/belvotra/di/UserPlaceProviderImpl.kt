/*
 * Exposes the myPlace navigation argument of a CreateMyPlaceFragment as the PlaceProvider's
 * userPlace.
 */
package com.ixvolix.belvotra.di

import androidx.navigation.fragment.navArgs
import app.createplace.CreateMyPlaceFragmentArgs
import app.places.api.PlaceProvider
import com.ixvolix.commons.user.MyPlace
import com.ixvolix.user.createmyplace.ui.CreateMyPlaceFragment

class UserPlaceProviderImpl(fragment: CreateMyPlaceFragment) : PlaceProvider {
    private val args = fragment.navArgs<CreateMyPlaceFragmentArgs>()
    /**
     * Taken from the arguments bundle at construction, so userPlace returns this same captured
     * value on every read.
     */
    private val myPlace: MyPlace = args.value.myPlace

    override val userPlace: MyPlace
        get() = myPlace
}
