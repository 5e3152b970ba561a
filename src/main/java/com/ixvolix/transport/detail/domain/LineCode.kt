/*
 * Wraps a line code string so it can be passed in an Android Parcel: the code is written as one
 * string and read back, and a null string read back throws.
 */
package com.ixvolix.transport.detail.domain

import android.os.Parcel
import android.os.Parcelable

data class LineCode(val code: String) : Parcelable {
    companion object CREATOR : Parcelable.Creator<LineCode> {
        override fun createFromParcel(parcel: Parcel): LineCode {
            return LineCode(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<LineCode?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(code)
    }

}
