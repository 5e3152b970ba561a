/*
 * Wraps a locale code string as a Parcelable value that compares by its code.
 */
package com.ixvolix.commons.locale

import android.os.Parcel
import android.os.Parcelable

class LocaleCode(val code: String) : Parcelable {

    /**
     * Equality and hashing use only code, so two instances built from the same string count as
     * duplicates in sets and maps.
     */
    override fun equals(other: Any?) = other is LocaleCode && code == other.code

    override fun hashCode() = code.hashCode()

    override fun toString() = "LocaleCode(code=$code)"

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(code)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<LocaleCode> {
        /**
         * Reads the single string written by writeToParcel; a null there throws.
         */
        override fun createFromParcel(parcel: Parcel) = LocaleCode(parcel.readString()!!)
        override fun newArray(size: Int) = arrayOfNulls<LocaleCode?>(size)
    }
}
