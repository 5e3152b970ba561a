/*
 * A when expression without else must be exhaustive. Adding an AddressIcon case therefore stops
 * compilation here until it maps to a drawable.
 */
package com.ixvolix.commons.logic

import com.ixvolix.belvotra.R

/** The drawable that shows a place's icon. */
fun AddressIcon.getIconRes(): Int = when (this) {
    AddressIcon.Home -> R.drawable.ic_my_place_home
    AddressIcon.Work -> R.drawable.ic_my_place_work
    AddressIcon.Study -> R.drawable.ic_my_place_study
    AddressIcon.Gym -> R.drawable.ic_my_place_gym
    AddressIcon.Favorite -> R.drawable.ic_my_place_favorite
    AddressIcon.Flag -> R.drawable.ic_my_place_flag
}
