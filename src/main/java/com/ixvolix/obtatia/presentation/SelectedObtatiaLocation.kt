package com.ixvolix.obtatia.presentation

import android.os.Parcel
import android.os.Parcelable
import com.ixvolix.commons.location.Location
import kotlinx.serialization.Serializable

/** A pickup location chosen in the taxi flow, with the address shown for it. */
@Serializable
data class SelectedObtatiaLocation(
    val location: Location,
    val address: String,
) : Parcelable {

    override fun describeContents(): Int = 0

    /** The location first, then the address: the order [CREATOR] reads them in. */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(location, flags)
        parcel.writeString(address)
    }

    companion object CREATOR : Parcelable.Creator<SelectedObtatiaLocation> {
        override fun createFromParcel(parcel: Parcel): SelectedObtatiaLocation = SelectedObtatiaLocation(
            parcel.readParcelable(Location::class.java.classLoader)!!,
            parcel.readString()!!,
        )

        override fun newArray(size: Int): Array<SelectedObtatiaLocation?> = arrayOfNulls(size)
    }
}
