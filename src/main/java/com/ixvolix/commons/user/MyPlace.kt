/*
 * An immutable saved-place record that can be passed in a Parcel. writeToParcel and
 * Creator.createFromParcel must handle the fields in the same order, with each nullable coordinate
 * preceded by an Int presence flag. equals, hashCode and toString are written out by hand over all
 * nine constructor fields, so adding a field means changing all five methods.
 */
package com.ixvolix.commons.user

import android.os.Parcel
import android.os.Parcelable

class MyPlace(
    val id: Int,
    val icon: Int,
    val color: Int,
    val tag: String,
    val address: String,
    val position: Int,
    val latitude: Double?,
    val longitude: Double?,
    val isPlaceholder: Boolean,
)
    : Parcelable
{
    // No file descriptors are written, so no content flags are reported.
    override fun describeContents() = 0

    /** A new place, or an empty one of My places (isPlaceholder), as the place screen's view model reads it. */
    val placeholder: Boolean get() = isPlaceholder

    override fun toString() = buildString {
        append("MyPlace(id=").append(id)
        append(", icon=").append(icon)
        append(", color=").append(color)
        append(", tag=").append(tag)
        append(", address=").append(address)
        append(", position=").append(position)
        append(", latitude=").append(latitude)
        append(", longitude=").append(longitude)
        append(", isPlaceholder=").append(isPlaceholder)
        append(')')
    }

    override fun equals(other: Any?): Boolean
    {
        if (this === other) return true
        if (other !is MyPlace) return false

        if (id != other.id) return false
        if (icon != other.icon) return false
        if (color != other.color) return false
        if (tag != other.tag) return false
        if (address != other.address) return false
        if (position != other.position) return false
        // Casting to Any? makes == call Double.equals, so two NaN coordinates count as equal while
        // 0.0 and -0.0 differ; this matches the Double.hashCode used below.
        if ((latitude as Any?) != other.latitude) return false
        if ((longitude as Any?) != other.longitude) return false
        if (isPlaceholder != other.isPlaceholder) return false
        return true
    }

    override fun hashCode(): Int {
        // Fields are folded in with a factor of 31 in declaration order; for example, id 2 and
        // icon 5 give 67 before color is added. Null coordinates contribute 0.
        var result = id
        result = 31 * result + icon
        result = 31 * result + color
        result = 31 * result + tag.hashCode()
        result = 31 * result + address.hashCode()
        result = 31 * result + position
        result = 31 * result + (latitude?.hashCode() ?: 0)
        result = 31 * result + (longitude?.hashCode() ?: 0)
        result = 31 * result + (if (isPlaceholder) 1 else 0)
        return result
    }

    override fun writeToParcel(parcel: android.os.Parcel, flags: Int)
    {
        parcel.let {
            it.writeInt(id)
            it.writeInt(icon)
            it.writeInt(color)
            it.writeString(tag)
            it.writeString(address)
            it.writeInt(position)
            // A latitude of 12.5 is written as 1 followed by 12.5, and null as a lone 0; the
            // reader uses this flag to know whether a double follows.
            when (latitude)
            {
                null -> it.writeInt(0)
                else ->
                {
                    it.writeInt(1)
                    it.writeDouble(latitude)
                }
            }
            when (longitude)
            {
                null -> it.writeInt(0)
                else ->
                {
                    it.writeInt(1)
                    it.writeDouble(longitude)
                }
            }
            // The reader treats any nonzero Int as true.
            it.writeInt(if (isPlaceholder) 1 else 0)
        }
    }

    companion object
    {
        @JvmField
        val CREATOR: Parcelable.Creator<MyPlace> = Creator()
    }

    class Creator : Parcelable.Creator<MyPlace> {
        /**
         * Reads must follow writeToParcel's order exactly; a null tag or address string makes the
         * !! throw.
         */
        override fun createFromParcel(parcel: android.os.Parcel): MyPlace
            = MyPlace(
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                when (parcel.readInt()) {
                    0 -> null
                    else -> parcel.readDouble()
                },
                when (parcel.readInt()) {
                    0 -> null
                    else -> parcel.readDouble()
                },
                parcel.readInt() != 0)

        /**
         * Every slot starts as null, as Parcelable.Creator expects.
         */
        override fun newArray(size: Int): Array<MyPlace?>
            = arrayOfNulls(size)
    }
}
