/*
 * Describes a transport line icon either as a reference by type and id or as a self-contained
 * badge with text, two colors and a shape. Both variants implement Parcelable by hand, and each
 * CREATOR reads fields in the exact order its writeToParcel writes them, so changing one side
 * means changing the other.
 */
package com.ixvolix.commons.pridetix

import android.os.Parcel
import android.os.Parcelable
import com.ixvolix.commons.utils.ColorWrapper

sealed class LineIcon(): Parcelable {
    data class Referenced(val type: String, val id: String) : LineIcon() {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            with(dest) {
                // Both strings are read back with !!, so a null type or id throws when
                // unparcelled.
                writeString(type)
                writeString(id)
            }
        }

        companion object CREATOR : Parcelable.Creator<Referenced> {
            override fun createFromParcel(parcel: Parcel): Referenced {
                return Referenced(
                    parcel.readString()!!,
                    parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<Referenced?> {
                return arrayOfNulls(size)
            }
        }

    }

    data class Compound(
        val textColor: ColorWrapper,
        val text: String,
        val routeColor: ColorWrapper,
        val shape: IconShape
    ) : LineIcon() {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            with(dest) {
                // writeValue records the value's type alongside it, which lets readValue below
                // rebuild it using this class's class loader.
                writeValue(textColor)
                writeString(text)
                writeValue(routeColor)
                // Stored by constant name, so IconShape.valueOf throws if a constant is renamed
                // between writing and reading.
                writeString(shape.name)
            }
        }

        companion object CREATOR : Parcelable.Creator<Compound> {
            override fun createFromParcel(parcel: Parcel): Compound {
                return Compound(
                    parcel.readValue(Compound::class.java.classLoader) as ColorWrapper,
                    parcel.readString()!!,
                    parcel.readValue(Compound::class.java.classLoader) as ColorWrapper,
                    IconShape.valueOf(parcel.readString()!!)
                )
            }

            override fun newArray(size: Int): Array<Compound?> {
                return arrayOfNulls(size)
            }
        }

    }
}
