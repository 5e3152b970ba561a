/*
 * Holds a latitude and longitude pair that kotlinx.serialization can encode and Android can
 * parcel.
 */
package com.ixvolix.commons.location

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

@Serializable
@Parcelize
data class Location(
    val latitude: Double,
    val longitude: Double) : Parcelable
