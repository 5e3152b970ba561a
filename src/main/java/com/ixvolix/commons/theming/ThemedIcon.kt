/*
 * Pairs optional light and dark icon URLs, and resolve picks one from isDarkTheme, returning the
 * chosen URL even when it is null. Both strings parcel in light-then-dark order, and the CREATOR
 * reads them back in that order.
 */
package com.ixvolix.commons.theming

import android.content.res.Resources
import android.os.Parcel
import android.os.Parcelable
import theme.isDarkTheme

data class ThemedIcon(
    val lightUrl: String?,
    val darkUrl: String?,
) : Parcelable {

    fun resolve(resources: Resources): String? {
        val useDarkTheme = isDarkTheme(resources)
        return if (useDarkTheme) darkUrl else lightUrl
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(lightUrl)
        parcel.writeString(darkUrl)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {

        /**
         * Both URLs are empty strings rather than null, so resolve returns a non-null value for
         * either theme.
         */
        fun createEmpty(): ThemedIcon {
            return ThemedIcon("", "")
        }

        @JvmField
        val CREATOR: Parcelable.Creator<ThemedIcon> = object : Parcelable.Creator<ThemedIcon> {
            override fun createFromParcel(parcel: Parcel): ThemedIcon {
                return ThemedIcon(parcel.readString(), parcel.readString())
            }

            override fun newArray(size: Int): Array<ThemedIcon?> {
                return arrayOfNulls(size)
            }
        }
    }
}
