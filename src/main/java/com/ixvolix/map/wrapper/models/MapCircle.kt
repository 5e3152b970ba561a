/*
 * Describes a map circle as an immutable value that can be compared, hashed and sent through an
 * Android Parcel. Equality and hashing cover every property except strokePattern. The centre is
 * compared through isLocationChanged rather than MapLatLng's own equals. The private Parcel
 * constructor reads fields in exactly the order writeToParcel writes them, so the two must change
 * together.
 */
package com.ixvolix.map.wrapper.models

import android.graphics.Color
import android.os.Parcel
import android.os.Parcelable
import com.ixvolix.map.google.isLocationChanged

data class MapCircle(
    val center: MapLatLng = MapLatLng(0.0, 0.0),
    val radius: Double = 0.0,
    val strokeWidth: Float = 10f,
    val strokeColor: Int = Color.BLACK,
    val fillColor: Int = Color.TRANSPARENT,
    val zIndex: Float = 0f,
    val isVisible: Boolean = true,
    val isClickable: Boolean = false,
    val strokePattern: List<MapPatternItem> = emptyList(),
) : Parcelable {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false

        other as MapCircle

        // Use custom LatLng equality
        val latLngEqual = center.isLocationChanged(other.center).not()

        // The stroke pattern is not part of equality
        return radius == other.radius &&
            latLngEqual &&
            isVisible == other.isVisible &&
            strokeWidth == other.strokeWidth &&
            strokeColor == other.strokeColor &&
            fillColor == other.fillColor &&
            zIndex == other.zIndex &&
            isClickable == other.isClickable
    }

    override fun hashCode(): Int {
        // Round lat/lng to 4 decimal places for stable hashCode
        fun Double.round(decimals: Int): Double {
            // Builds ten to the power of decimals by repeated multiplication, so 4 gives 10000.0.
            var multiplier = 1.0
            repeat(decimals) { multiplier *= 10 }
            // Example: 12.345678 becomes 123456.78, rounds to 123457.0 and divides back to
            // 12.3457.
            return kotlin.math.round(this * multiplier) / multiplier
        }

        // Hashes a fresh MapLatLng made from the rounded coordinates, so centres that differ only
        // past the fourth decimal hash alike.
        var result = center.run {
            val r1 = latitude.round(4)
            val r2 = longitude.round(4)
            MapLatLng(r1, r2).hashCode()
        }

        result = 31 * result + radius.hashCode()
        result = 31 * result + strokeWidth.hashCode()
        result = 31 * result + strokeColor
        result = 31 * result + fillColor
        result = 31 * result + zIndex.hashCode()
        result = 31 * result + isVisible.hashCode()
        result = 31 * result + isClickable.hashCode()
        return result
    }

    // Parcelable implementation
    private constructor(parcel: Parcel) : this(
        center = MapLatLng.CREATOR.createFromParcel(parcel),
        radius = parcel.readDouble(),
        strokeWidth = parcel.readFloat(),
        strokeColor = parcel.readInt(),
        fillColor = parcel.readInt(),
        zIndex = parcel.readFloat(),
        isVisible = parcel.readInt() != 0,
        isClickable = parcel.readInt() != 0,
        strokePattern = ArrayList<MapPatternItem>().apply {
            // The list arrives as a count followed by that many values, and each value must decode
            // to a MapPatternItem or the cast throws.
            val size = parcel.readInt()
            repeat(size) {
                @Suppress("DEPRECATION")
                add(parcel.readValue(MapCircle::class.java.classLoader) as MapPatternItem)
            }
        },
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The centre is written inline as two doubles with no class marker, so the reader calls
        // MapLatLng.CREATOR directly.
        center.writeToParcel(parcel, flags)
        parcel.writeDouble(radius)
        parcel.writeFloat(strokeWidth)
        parcel.writeInt(strokeColor)
        parcel.writeInt(fillColor)
        parcel.writeFloat(zIndex)
        // Booleans travel as 1 or 0 and read back as true for any non-zero Int.
        parcel.writeInt(if (isVisible) 1 else 0)
        parcel.writeInt(if (isClickable) 1 else 0)
        parcel.writeInt(strokePattern.size)
        // writeValue tags each item with its class so that readValue can find that subclass's
        // CREATOR.
        strokePattern.forEach { parcel.writeValue(it) }
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<MapCircle> {
            override fun createFromParcel(parcel: Parcel): MapCircle = MapCircle(parcel)

            override fun newArray(size: Int): Array<MapCircle?> = arrayOfNulls(size)
        }
    }
}
