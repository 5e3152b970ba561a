/*
 * Holds a Long delay as a Parcelable value with hand-written equality and text form, and value
 * exposes the same number. writeToParcel writes one Long, and ParcelCreator reads one Long back.
 */
package com.ixvolix.commons.remoteconfig.search

import android.os.Parcel
import android.os.Parcelable

class SearchDelay(val delay: Long) : Parcelable {

    /** The delay in milliseconds, as the place screen's view model reads it. */
    val value: Long get() = delay

    override fun equals(other: Any?): Boolean {

        return other is SearchDelay && delay == other.delay
    }

    override fun toString(): String {

        return "SearchDelay(delay=$delay)"
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.writeLong(delay)
    override fun describeContents() = 0
    /**
     * Folds the high 32 bits into the low ones, as Long.hashCode does; for example, a delay of 300
     * gives 300.
     */
    override fun hashCode() = (delay xor (delay ushr 32)).toInt()

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<SearchDelay> = ParcelCreator()
    }

    internal class ParcelCreator : Parcelable.Creator<SearchDelay> {

        override fun createFromParcel(parcel: Parcel) = SearchDelay(
            delay = parcel.readLong()
        )

        override fun newArray(size: Int) = arrayOfNulls<SearchDelay?>(size)
    }
}
