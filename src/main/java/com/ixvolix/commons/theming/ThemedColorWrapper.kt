/*
 * Describes a themed color either as literal color ints or as color resource ids, and both kinds
 * resolve by building a ThemedColor and letting it make the light or dark choice. Each subclass
 * parcels two flag-prefixed ints through its own CREATOR and writes no tag for its kind, so a
 * reader must already know which subclass to read.
 */
package com.ixvolix.commons.theming

import android.content.res.Resources
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.AnyRes
import androidx.core.content.res.ResourcesCompat

sealed class ThemedColorWrapper : Parcelable {

    constructor()

    /**
     * Returns null when the side chosen for the current theme is null.
     */
    abstract fun resolve(resources: Resources): Int?

    class Literal(
        val lightColor: Int?,
        val darkColor: Int?,
    ) : ThemedColorWrapper() {

        override fun resolve(resources: Resources): Int? {
            return ThemedColor(lightColor, darkColor).resolve(resources)
        }

        override fun toString(): String {
            return "Literal(lightColor=$lightColor, darkColor=$darkColor)"
        }

        // Writes a flag then a value for light, then the same for dark, mirrored by CREATOR below;
        // for example, Literal(null, 7) writes 0, 1, 7.
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            if (lightColor == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(lightColor)
            }
            if (darkColor == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(darkColor)
            }
        }

        override fun describeContents(): Int = 0

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Literal) return false

            if (lightColor != other.lightColor) return false
            if (darkColor != other.darkColor) return false

            return true
        }

        override fun hashCode(): Int {
            // Nulls fold as 0, so Literal(3, 4) hashes to 31 * 3 + 4 = 97, while Literal(null, 4)
            // and Literal(0, 4) both hash to 4 yet are unequal.
            var result = lightColor ?: 0
            result = 31 * result + (darkColor ?: 0)
            return result
        }

        companion object CREATOR : Parcelable.Creator<Literal> {
            override fun createFromParcel(parcel: Parcel): Literal = Literal(
                lightColor = if (parcel.readInt() == 0) null else parcel.readInt(),
                darkColor = if (parcel.readInt() == 0) null else parcel.readInt(),
            )

            override fun newArray(size: Int): Array<Literal?> = arrayOfNulls(size)
        }
    }

    /**
     * Holds color resource ids instead of color values and converts them only when resolve is
     * called.
     */
    class Resource(
        @AnyRes val lightColorId: Int?,
        @AnyRes val darkColorId: Int?,
    ) : ThemedColorWrapper() {

        override fun resolve(resources: Resources): Int? {
            // Both ids are looked up before the theme choice, so an id that
            // ResourcesCompat.getColor cannot find throws Resources.NotFoundException even when
            // only the other side would be returned; no Theme is passed to the lookup.
            val lightColor = lightColorId?.let { ResourcesCompat.getColor(resources, it, null) }
            val darkColor = darkColorId?.let { ResourcesCompat.getColor(resources, it, null) }
            return ThemedColor(lightColor, darkColor).resolve(resources)
        }

        override fun toString(): String {
            return "Resource(lightColorId=$lightColorId, darkColorId=$darkColorId)"
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            if (lightColorId == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(lightColorId)
            }
            if (darkColorId == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(darkColorId)
            }
        }

        override fun describeContents(): Int = 0

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Resource) return false

            if (lightColorId != other.lightColorId) return false
            if (darkColorId != other.darkColorId) return false

            return true
        }

        override fun hashCode(): Int {
            // Uses the same null-as-0 fold as Literal, applied to the resource ids.
            var result = lightColorId ?: 0
            result = 31 * result + (darkColorId ?: 0)
            return result
        }

        companion object CREATOR : Parcelable.Creator<Resource> {
            /**
             * Reads the flag-prefixed ids in the order writeToParcel wrote them; a flag of 0
             * yields null without consuming a value.
             */
            override fun createFromParcel(parcel: Parcel): Resource = Resource(
                lightColorId = if (parcel.readInt() == 0) null else parcel.readInt(),
                darkColorId = if (parcel.readInt() == 0) null else parcel.readInt(),
            )

            override fun newArray(size: Int): Array<Resource?> = arrayOfNulls(size)
        }
    }
}
