/*
 * Describes an icon either as an Android resource id or as optional light and dark URL strings.
 * Each variant parcels itself and has its own CREATOR. hasContent lets callers ask whether a
 * variant carries anything usable, and each subclass decides this from its own fields.
 */
package com.ixvolix.map.wrapper.models

import android.os.Parcel
import android.os.Parcelable

sealed class MapThemedIcon : Parcelable {
    data class Resource(val resId: Int) : MapThemedIcon(), Parcelable {

        constructor(parcel: Parcel) : this(parcel.readInt())

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(resId)
        }

        override fun describeContents(): Int = 0

        /**
         * Only positive ids count as content, so 0 and negative ids return false.
         */
        override fun hasContent(): Boolean {
            return resId > 0
        }

        companion object CREATOR : Parcelable.Creator<Resource> {
            override fun createFromParcel(parcel: Parcel): Resource {
                return Resource(parcel)
            }

            override fun newArray(size: Int): Array<Resource?> {
                return arrayOfNulls(size)
            }
        }
    }

    data class Reference(val lightUrl: String?, val darkUrl: String?) : MapThemedIcon(), Parcelable {

        constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString()
        )

        /**
         * writeString accepts null, and readString in the constructor returns it as null in the
         * same light-then-dark order.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(lightUrl)
            parcel.writeString(darkUrl)
        }

        override fun describeContents(): Int = 0

        /**
         * True if either URL is non-null and non-empty; for example, lightUrl "" with darkUrl null
         * gives false.
         */
        override fun hasContent(): Boolean {
            return (!darkUrl.isNullOrEmpty()) || (!lightUrl.isNullOrEmpty())
        }

        companion object CREATOR : Parcelable.Creator<Reference> {
            override fun createFromParcel(parcel: Parcel): Reference {
                return Reference(parcel)
            }

            override fun newArray(size: Int): Array<Reference?> {
                return arrayOfNulls(size)
            }
        }
    }

    abstract fun hasContent(): Boolean
}
