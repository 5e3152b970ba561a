package com.ixvolix.obtatia.presentation

import android.os.Parcelable
import com.ixvolix.commons.location.Location
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

/** A pickup location chosen in the taxi flow, with the address shown for it. */
@Serializable
@Parcelize
data class SelectedObtatiaLocation(
    val location: Location,
    val address: String,
) : Parcelable
