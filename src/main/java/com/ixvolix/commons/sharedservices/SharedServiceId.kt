/*
 * Wraps a service id string in an inline value class that parcels itself as that single string and
 * reads it back with a non-null assertion.
 */
package com.ixvolix.commons.sharedservices

import android.os.Parcel
import android.os.Parcelable

@JvmInline
value class SharedServiceId(val id: String) : Parcelable {

    override fun toString() = "SharedServiceId(id=$id)"

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<SharedServiceId> {
        override fun createFromParcel(parcel: Parcel): SharedServiceId {
            // A null string in the parcel throws NullPointerException here.
            return SharedServiceId(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<SharedServiceId?> = arrayOfNulls(size)
    }
}
