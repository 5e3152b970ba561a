/*
 * Holds a taxi's brand, plate and license number, both serializable and Parcelable, writing the
 * three strings in the fixed order that CREATOR reads back.
 */
package com.ixvolix.obtatia.presentation

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

@Serializable
data class TaxiInfo(
    val brand: String,
    val plate: String,
    val licenseNumber: String
) : Parcelable {

    /**
     * Write order must match the read order in createFromParcel, or restored fields are silently
     * swapped.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(brand)
        parcel.writeString(plate)
        parcel.writeString(licenseNumber)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TaxiInfo> = object : Parcelable.Creator<TaxiInfo> {
            // Each read is forced non-null with !!, so a null string in the parcel throws on
            // restore.
            override fun createFromParcel(parcel: Parcel): TaxiInfo = TaxiInfo(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )

            override fun newArray(size: Int): Array<TaxiInfo?> = arrayOfNulls(size)
        }
    }

}
