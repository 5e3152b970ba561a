/*
 * Bundles a chosen place's name, coordinates and optional icon into a Parcelable. writeToParcel
 * emits the name, then the Location's own fields inline, then the icon with a class header.
 * createFromParcel reads them back in exactly that order, so reordering either side shifts every
 * later read onto the wrong bytes.
 */
package com.ixvolix.commons.routes

import android.os.Parcel
import android.os.Parcelable
import com.ixvolix.commons.location.Location
import com.ixvolix.commons.utils.IconWrapper
import kotlinx.parcelize.parcelableCreator

data class PlaceSelection(
    val name: String,
    val coordinates: Location,
    val image: IconWrapper?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        // Written inline with no class header, so it must be read back through Location's creator.
        coordinates.writeToParcel(parcel, flags)
        parcel.writeParcelable(image, flags)
    }

    companion object CREATOR : Parcelable.Creator<PlaceSelection> {
        override fun createFromParcel(parcel: Parcel): PlaceSelection {
            return PlaceSelection(
                parcel.readString()!!,
                parcelableCreator<Location>().createFromParcel(parcel),
                parcel.readParcelable(PlaceSelection::class.java.classLoader)
            )
        }

        override fun newArray(size: Int): Array<PlaceSelection?> {
            return arrayOfNulls(size)
        }
    }
}
