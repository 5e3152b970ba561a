/*
 * Pairs an optional light-theme color with an optional dark-theme color and parcels each one as a
 * presence flag, followed by the value only when it is set.
 */
package com.ixvolix.map.wrapper.models

import android.os.Parcel
import android.os.Parcelable

data class MapThemedColor(

    val lightColor: Int?,
    val darkColor: Int?

) : Parcelable {

    /**
     * A flag of 0 means absent, and no color is read for it. For example, lightColor null and
     * darkColor 5 are written as 0, 1, 5 and read back as the same pair.
     */
    constructor(parcel: Parcel) : this(
        lightColor = if (parcel.readInt() == 0) null else parcel.readInt(),
        darkColor = if (parcel.readInt() == 0) null else parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The flag is written first so the reader can tell null apart from any color value,
        // including 0.
        if (lightColor == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(lightColor)
        }
        if (darkColor == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(darkColor)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MapThemedColor> {

        override fun createFromParcel(parcel: Parcel): MapThemedColor {
            return MapThemedColor(parcel)
        }

        override fun newArray(size: Int): Array<MapThemedColor?> {
            return arrayOfNulls(size)
        }

    }

}
