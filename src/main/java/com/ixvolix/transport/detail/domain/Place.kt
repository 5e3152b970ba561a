/*
 * Holds a favoritable place that can be passed in an Android Parcel. createFromParcel must read
 * fields in exactly the order writeToParcel writes them: id, name, address, each coordinate, then
 * isFavorite as 0 or 1. id and address are read with !!, so a null there throws.
 */
package com.ixvolix.transport.detail.domain

import android.os.Parcel
import android.os.Parcelable
import favorites.Favoritable

data class Place(
    val id: String,
    val name: String?,
    val address: String,
    val latitude: Double?,
    val longitude: Double?,
    override val isFavorite: Boolean
) : Parcelable, Favoritable {

    companion object CREATOR : Parcelable.Creator<Place> {
        override fun createFromParcel(parcel: Parcel): Place {
            return Place(
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString()!!,
                if (parcel.readInt() == 0) null else parcel.readDouble(),
                if (parcel.readInt() == 0) null else parcel.readDouble(),
                parcel.readInt() != 0,
            )
        }

        override fun newArray(size: Int): Array<Place?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeString(address)
        // A coordinate is written as a 0 flag when null, or as 1 followed by the double. On
        // reading, a 0 flag skips the double and gives null.
        if (latitude == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeDouble(latitude)
        }
        if (longitude == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeDouble(longitude)
        }
        parcel.writeInt(if (isFavorite) 1 else 0)
    }

}
