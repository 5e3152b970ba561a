/*
 * Holds one expiry timestamp as a Parcelable whose whole parcel payload is a single Long, written
 * and read back in the same order.
 */
package com.ixvolix.commons.remoteconfig.timetable

import android.os.Parcel
import android.os.Parcelable

data class TimetableExpireTimeData(
    val expireTime: Long,
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(expireTime)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<TimetableExpireTimeData> {
            override fun createFromParcel(parcel: Parcel): TimetableExpireTimeData {
                return TimetableExpireTimeData(parcel.readLong())
            }

            override fun newArray(size: Int): Array<TimetableExpireTimeData?> {
                return arrayOfNulls(size)
            }
        }
    }
}
