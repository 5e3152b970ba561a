/*
 * Holds one entrance to a stop, with its id, name, coordinates and access type, and carries it
 * through an Android Parcel and kotlinx serialization. writeToParcel writes the fields in
 * declaration order, with the type as its enum name. createFromParcel reads them back in that same
 * order.
 */
package com.ixvolix.transport.domain.models

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

@Serializable
data class StopAccessModel(
    val id: String,
    val name: String,
    val latitude: Double,
    val longitude: Double,
    val type: StopAccessType
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<StopAccessModel> = object : Parcelable.Creator<StopAccessModel> {
            override fun createFromParcel(parcel: Parcel): StopAccessModel {
                return StopAccessModel(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readDouble(),
                    parcel.readDouble(),
                    StopAccessType.valueOf(parcel.readString()!!),
                )
            }

            override fun newArray(size: Int): Array<StopAccessModel?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeDouble(latitude)
        parcel.writeDouble(longitude)
        parcel.writeString(type.name)
    }
}
