/*
 * Carries a user address through an Android Parcel and rebuilds it through the companion CREATOR,
 * with the coordinates kept as strings. Both directions must keep the order latitude, longitude,
 * address.
 */
package com.ixvolix.obtatia.domain

import android.os.Parcel
import android.os.Parcelable

data class ObtatiaUserAddress(val latitude: String, val longitude: String, val address: String) :
    Parcelable {

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(latitude)
        out.writeString(longitude)
        out.writeString(address)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ObtatiaUserAddress> {
            // Each readString()!! throws if that slot yields null, so any parcel read here must
            // hold three non-null strings in order.
            override fun createFromParcel(parcel: Parcel): ObtatiaUserAddress {
                return ObtatiaUserAddress(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<ObtatiaUserAddress?> {
                return arrayOfNulls(size)
            }
        }
    }
}
