/*
 * Holds one walking instruction made of a Direction, a text and a distance. It is parcelled as the
 * direction's constant name, then the text, then the distance, and WalkSubStepCreator reads those
 * three back in that order.
 */
package com.ixvolix.route.input.domain

import android.os.Parcel
import android.os.Parcelable

data class WalkSubStep(
    val direction: Direction,
    val description: String,
    val distance: Int,
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<WalkSubStep> = WalkSubStepCreator()
    }

    override fun describeContents(): Int = 0


    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The constant is stored by name, so Direction.valueOf in the creator throws if that name
        // no longer matches a constant.
        parcel.writeString(direction.name)
        parcel.writeString(description,)
        parcel.writeInt(distance)
    }

    class WalkSubStepCreator : Parcelable.Creator<WalkSubStep> {
        override fun createFromParcel(parcel: Parcel): WalkSubStep {
            return WalkSubStep(
                direction = Direction.valueOf(parcel.readString()!!),
                description = parcel.readString()!!,
                distance = parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<WalkSubStep?> = arrayOfNulls(size)
    }
}
