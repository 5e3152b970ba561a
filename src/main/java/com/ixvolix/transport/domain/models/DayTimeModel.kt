/*
 * Holds an hour and minute pair that can be serialized with kotlinx.serialization and passed
 * through an Android Parcel, where both fields are written and read as ints.
 */
package com.ixvolix.transport.domain.models

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

@Serializable
data class DayTimeModel(
    val hours: Int,
    val minutes: Int
): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(hours)
        parcel.writeInt(minutes)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DayTimeModel> = object : Parcelable.Creator<DayTimeModel> {
            // Reads hours before minutes, the same order writeToParcel writes them; if either side
            // changed its order, the two values would come back swapped.
            override fun createFromParcel(parcel: Parcel): DayTimeModel {
                return DayTimeModel(
                    hours = parcel.readInt(),
                    minutes = parcel.readInt()
                )
            }

            override fun newArray(size: Int): Array<DayTimeModel?> {
                return arrayOfNulls(size)
            }
        }
    }
}
