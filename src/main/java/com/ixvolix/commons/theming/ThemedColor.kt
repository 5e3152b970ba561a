/*
 * Holds an optional color int for each of the light and dark themes, and resolve picks one
 * depending on isDarkTheme. It parcels as two flag-prefixed ints that the CREATOR reads back in
 * the same order.
 */
package com.ixvolix.commons.theming

import android.content.res.Resources
import android.graphics.Color
import android.os.Parcel
import android.os.Parcelable
import theme.isDarkTheme

data class ThemedColor(
    val lightColor: Int?,
    val darkColor: Int?,
) : Parcelable {

    /**
     * Returns the chosen side even when it is null and never falls back to the other color; for
     * example, ThemedColor(null, 5) gives null when isDarkTheme is false.
     */
    fun resolve(resources: Resources): Int? {
        val useDarkTheme = isDarkTheme(resources)
        return if (useDarkTheme) darkColor else lightColor
    }

    companion object {
        /**
         * Uses the same color on both sides, so resolve gives white whatever isDarkTheme returns.
         */
        fun createWhite() = ThemedColor(Color.WHITE, Color.WHITE)

        @JvmField
        val CREATOR: Parcelable.Creator<ThemedColor> = object : Parcelable.Creator<ThemedColor> {
            override fun createFromParcel(parcel: Parcel): ThemedColor = ThemedColor(
                lightColor = if (parcel.readInt() == 0) null else parcel.readInt(),
                darkColor = if (parcel.readInt() == 0) null else parcel.readInt(),
            )

            override fun newArray(size: Int): Array<ThemedColor?> = arrayOfNulls(size)
        }
    }
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Each nullable color is preceded by a 0/1 presence flag.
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

    override fun describeContents(): Int = 0
}
