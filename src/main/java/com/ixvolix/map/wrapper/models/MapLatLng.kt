/*
 * Holds a latitude and longitude pair as a Parcelable value, written as two doubles in latitude
 * then longitude order and read back in that same order.
 */
package com.ixvolix.map.wrapper.models

import android.os.Parcel
import android.os.Parcelable

data class MapLatLng(
    val latitude: Double,
    val longitude: Double,
) : Parcelable {
    // Parcelable implementation
    private constructor(parcel: Parcel) : this(
        parcel.readDouble(),
        parcel.readDouble(),
    )

    /**
     * Other models embed this payload inline by calling writeToParcel and CREATOR directly, so
     * changing this layout changes theirs.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeDouble(latitude)
        parcel.writeDouble(longitude)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<MapLatLng> {
            override fun createFromParcel(parcel: Parcel): MapLatLng = MapLatLng(parcel)
            override fun newArray(size: Int): Array<MapLatLng?> = arrayOfNulls(size)
        }
    }
}
