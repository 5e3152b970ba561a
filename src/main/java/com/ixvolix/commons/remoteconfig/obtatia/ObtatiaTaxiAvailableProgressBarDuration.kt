/*
 * Holds a count of seconds as a hand-written Parcelable value type with value equality.
 * writeToParcel stores the one Int, and ParcelCreator, reached through CREATOR, reads it back in
 * the same order, so any added field must be written and read in step.
 */
package com.ixvolix.commons.remoteconfig.obtatia

import android.os.Parcel
import android.os.Parcelable

class ObtatiaTaxiAvailableProgressBarDuration(val seconds: Int) : Parcelable {

    override fun equals(other: Any?): Boolean {

        return other is ObtatiaTaxiAvailableProgressBarDuration && seconds == other.seconds
    }

    override fun toString(): String {

        return "ObtatiaTaxiAvailableProgressBarDuration(seconds=$seconds)"
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.writeInt(seconds)
    override fun describeContents() = 0
    /**
     * Matches equals: equal seconds give equal hashes.
     */
    override fun hashCode() = seconds

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<ObtatiaTaxiAvailableProgressBarDuration> = ParcelCreator()
    }

    internal class ParcelCreator : Parcelable.Creator<ObtatiaTaxiAvailableProgressBarDuration> {

        override fun createFromParcel(parcel: Parcel) = ObtatiaTaxiAvailableProgressBarDuration(
            seconds = parcel.readInt()
        )

        override fun newArray(size: Int) = arrayOfNulls<ObtatiaTaxiAvailableProgressBarDuration?>(size)
    }
}
