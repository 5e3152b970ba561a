/*
 * Holds a named time window between a start and an end DayTimeModel, and carries it through an
 * Android Parcel and kotlinx serialization. writeToParcel writes the name and then each
 * DayTimeModel through its own writeToParcel. createFromParcel reads them back in the same order,
 * so the two methods must change together.
 */
package com.ixvolix.transport.domain.models

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

@Serializable
data class LineScheduleModel(
    val name: String,
    val startTime: DayTimeModel,
    val endTime: DayTimeModel
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LineScheduleModel> = object : Parcelable.Creator<LineScheduleModel> {
            override fun createFromParcel(parcel: Parcel): LineScheduleModel {
                // Arguments run left to right, so the first DayTimeModel read becomes startTime
                // and the second becomes endTime, which matches the write order.
                return LineScheduleModel(
                    parcel.readString()!!,
                    DayTimeModel.CREATOR.createFromParcel(parcel),
                    DayTimeModel.CREATOR.createFromParcel(parcel),
                )
            }

            override fun newArray(size: Int): Array<LineScheduleModel?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        startTime.writeToParcel(parcel, flags)
        endTime.writeToParcel(parcel, flags)
    }
}
