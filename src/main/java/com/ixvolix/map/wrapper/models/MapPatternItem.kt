/*
 * Models the pieces of a stroke pattern: a dot, or a dash or gap with a length. The sealed base is
 * not Parcelable itself. Each subclass supplies its own payload and static CREATOR, which
 * MapCircle relies on when it writes items with writeValue.
 */
package com.ixvolix.map.wrapper.models

import android.os.Parcel
import android.os.Parcelable

sealed class MapPatternItem {
    object Dot : MapPatternItem(), Parcelable {
        override fun describeContents(): Int = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1) // Arbitrary value to mark this item
        }

        @Suppress("unused")
        @JvmField
        val CREATOR: Parcelable.Creator<Dot> = object : Parcelable.Creator<Dot> {
            // The read must consume the placeholder Int, otherwise the next item in the Parcel
            // would start at the wrong offset.
            override fun createFromParcel(parcel: Parcel): Dot {
                parcel.readInt() // Consume the written value
                return Dot
            }

            override fun newArray(size: Int): Array<Dot?> = arrayOfNulls(size)
        }
    }

    /**
     * Dash and Gap are plain classes, so two instances with the same length are equal only if they
     * are the same object.
     */
    class Dash(val length: Float) : MapPatternItem(), Parcelable {
        override fun describeContents(): Int = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeFloat(length)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Dash> {
                override fun createFromParcel(parcel: Parcel): Dash = Dash(parcel.readFloat())

                override fun newArray(size: Int): Array<Dash?> = arrayOfNulls(size)
            }
        }
    }

    class Gap(val length: Float) : MapPatternItem(), Parcelable {
        override fun describeContents(): Int = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeFloat(length)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Gap> {
                override fun createFromParcel(parcel: Parcel): Gap = Gap(parcel.readFloat())

                override fun newArray(size: Int): Array<Gap?> = arrayOfNulls(size)
            }
        }
    }
}
