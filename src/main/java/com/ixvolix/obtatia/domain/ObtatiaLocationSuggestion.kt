/*
 * Carries one location suggestion between Android components by writing it into a Parcel and
 * rebuilding it through the companion CREATOR. writeToParcel and createFromParcel must handle the
 * five fields in the same order: latitude, longitude, distance, address, isFullAddress. If the
 * orders differ, values end up in the wrong properties.
 */
package com.ixvolix.obtatia.domain

import android.os.Parcel
import android.os.Parcelable

data class ObtatiaLocationSuggestion(
    val latitude: Double,
    val longitude: Double,
    val distance: Int,
    val address: String,
    val isFullAddress: Boolean
) : Parcelable {

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeDouble(latitude)
        out.writeDouble(longitude)
        out.writeInt(distance)
        out.writeString(address)
        // The flag is stored as 1 or 0, and createFromParcel reads any non-zero int back as true.
        out.writeInt(if (isFullAddress) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ObtatiaLocationSuggestion> {
            override fun createFromParcel(parcel: Parcel): ObtatiaLocationSuggestion {
                // readString()!! throws if the parcel yields null where the address belongs.
                return ObtatiaLocationSuggestion(
                    parcel.readDouble(),
                    parcel.readDouble(),
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<ObtatiaLocationSuggestion?> {
                return arrayOfNulls(size)
            }
        }
    }
}
