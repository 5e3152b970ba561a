/*
 * Describes an icon size either as a raw pixel count or as a dimension resource id, turned into
 * pixels only when resolveSize is given Resources. Each variant parcels a single Int, so which
 * variant it was is not part of its own payload.
 */
package com.ixvolix.map.wrapper.models

import android.content.res.Resources
import android.os.Parcel
import android.os.Parcelable

sealed class MapIconSize : Parcelable {
    abstract fun resolveSize(resources: Resources): Int

    data class Pixels(val size: Int) : MapIconSize() {
        override fun resolveSize(resources: Resources) = size

        override fun describeContents(): Int = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(size)
        }

        /**
         * Naming the companion CREATOR makes Kotlin emit the static CREATOR field that Parcelable
         * lookup requires.
         */
        companion object CREATOR : Parcelable.Creator<Pixels> {
            override fun createFromParcel(parcel: Parcel) = Pixels(parcel.readInt())

            override fun newArray(size: Int) = arrayOfNulls<Pixels>(size)
        }
    }

    data class Resource(val resource: Int) : MapIconSize() {
        override fun resolveSize(resources: Resources) = resources.getDimensionPixelSize(resource)

        override fun describeContents(): Int = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(resource)
        }

        companion object CREATOR : Parcelable.Creator<Resource> {
            override fun createFromParcel(parcel: Parcel) = Resource(parcel.readInt())

            override fun newArray(size: Int) = arrayOfNulls<Resource>(size)
        }
    }
}
