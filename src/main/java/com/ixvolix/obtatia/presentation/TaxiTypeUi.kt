/*
 * Pairs a TaxiTypeDataUi with a selection flag for display, with value equality written by hand
 * and Parcelable support. The parcel holds the enum's name string followed by an int flag, and
 * CREATOR reads them back in that same order.
 */
package com.ixvolix.obtatia.presentation

import android.os.Parcel
import android.os.Parcelable

class TaxiTypeUi(
    val taxiTypeDataUi: TaxiTypeDataUi,
    val isSelected: Boolean
) : Parcelable {

    override fun toString(): String {
        return "TaxiTypeUi(taxiTypeDataUi=$taxiTypeDataUi, isSelected=$isSelected)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TaxiTypeUi) return false

        if (taxiTypeDataUi != other.taxiTypeDataUi) return false
        if (isSelected != other.isSelected) return false

        return true
    }

    /**
     * Computes 31 * enum hash + flag bit. For example, an enum hash of 7 with isSelected true
     * gives 218. Objects that equals treats as equal always get the same hash.
     */
    override fun hashCode(): Int {
        var result = taxiTypeDataUi.hashCode()
        result = 31 * result + (if (isSelected) 1 else 0)
        return result
    }

    /**
     * Delegates to the enum's own writer, so the flag int comes after the name string.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        taxiTypeDataUi.writeToParcel(parcel, flags)
        parcel.writeInt(if (isSelected) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TaxiTypeUi> = object : Parcelable.Creator<TaxiTypeUi> {
            // Arguments are evaluated left to right, so the name is read before the int, matching
            // writeToParcel. Any nonzero int counts as selected.
            override fun createFromParcel(parcel: Parcel): TaxiTypeUi {
                return TaxiTypeUi(
                    TaxiTypeDataUi.CREATOR.createFromParcel(parcel),
                    parcel.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<TaxiTypeUi?> {
                return arrayOfNulls(size)
            }
        }
    }

}
