/*
 * Creates the selection cell binding for the colour list, inflated with the parent's context; the
 * view type argument is not used.
 */
package com.ixvolix.user.createmyplace.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import databinding.CreateMyPlaceSelectionBinding

internal object ColorsViewHolderFactory : (ViewGroup, Int) -> CreateMyPlaceSelectionBinding {
    override fun invoke(parent: ViewGroup, viewType: Int): CreateMyPlaceSelectionBinding =
        CreateMyPlaceSelectionBinding.inflate(LayoutInflater.from(parent.context), parent)
}
