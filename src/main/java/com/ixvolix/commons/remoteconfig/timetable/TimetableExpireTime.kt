/*
 * Carries one expiry timestamp across Parcel boundaries: writeToParcel stores only the Long, and
 * createFromParcel reads that same Long back, so any added field must be written and read in the
 * same order.
 */
package com.ixvolix.commons.remoteconfig.timetable

import android.os.Parcel
import android.os.Parcelable

data class TimetableExpireTime(
    val expireTime: Long,
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(expireTime)
    }

    companion object CREATOR : Parcelable.Creator<TimetableExpireTime> {
        override fun createFromParcel(parcel: Parcel): TimetableExpireTime {
            return TimetableExpireTime(parcel.readLong())
        }

        override fun newArray(size: Int): Array<TimetableExpireTime?> {
            return arrayOfNulls(size)
        }
    }
}
