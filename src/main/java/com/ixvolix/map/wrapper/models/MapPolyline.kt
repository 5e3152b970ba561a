/*
 * Holds a polyline's points, width, color, z order, flags, stroke pattern, end caps and join type
 * as an immutable value that can travel through an Android Parcel. writeToParcel and the Parcel
 * constructor mirror each other field by field. Their field order differs from MapPolygon's, so
 * the two parcel layouts are not interchangeable.
 */
package com.ixvolix.map.wrapper.models

import android.os.Parcel
import android.os.Parcelable
import app.map2.MapEvent
import app.map2.MapGesture

data class MapPolyline(

    val points: List<MapLatLng> = mutableListOf(),
    val width: Float = 10f,
    val color: Int = 0xFF000000.toInt(),
    val zIndex: Float = 0f,
    val isVisible: Boolean = true,
    val isGeodesic: Boolean = false,
    val isClickable: Boolean = false,
    val pattern: List<MapPatternItem> = emptyList(),
    val startCap: MapEvent? = null,
    val endCap: MapEvent? = null,
    val joinType: MapGesture = MapGesture.Tap

) : Parcelable {

    /**
     * Reads the point count and points, then width, color and zIndex, then three flag ints, the
     * pattern count and items, and finally both caps and the join type, matching writeToParcel
     * step for step.
     */
    constructor(parcel: Parcel) : this(
        points = mutableListOf<MapLatLng>().apply {
            repeat(parcel.readInt()) { add(MapLatLng.CREATOR.createFromParcel(parcel)) }
        },
        width = parcel.readFloat(),
        color = parcel.readInt(),
        zIndex = parcel.readFloat(),
        isVisible = parcel.readInt() != 0,
        isGeodesic = parcel.readInt() != 0,
        isClickable = parcel.readInt() != 0,
        pattern = mutableListOf<MapPatternItem>().apply {
            repeat(parcel.readInt()) {
                add(parcel.readValue(MapPolyline::class.java.classLoader) as MapPatternItem)
            }
        },
        startCap = parcel.readValue(MapPolyline::class.java.classLoader) as MapEvent?,
        endCap = parcel.readValue(MapPolyline::class.java.classLoader) as MapEvent?,
        joinType = parcel.readValue(MapPolyline::class.java.classLoader) as MapGesture
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {

        parcel.writeInt(points.size)
        points.forEach { it.writeToParcel(parcel, flags) }

        parcel.writeFloat(width)
        parcel.writeInt(color)
        parcel.writeFloat(zIndex)

        // Flag
        parcel.writeInt(if (isVisible) 1 else 0)
        parcel.writeInt(if (isGeodesic) 1 else 0)
        parcel.writeInt(if (isClickable) 1 else 0)

        // Other
        parcel.writeInt(pattern.size)
        pattern.forEach { parcel.writeValue(it) }
        parcel.writeValue(startCap)
        parcel.writeValue(endCap)
        parcel.writeValue(joinType)

    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion is named CREATOR so Parcelable lookup finds it, and newArray returns an array
     * of nulls of the requested size.
     */
    companion object CREATOR : Parcelable.Creator<MapPolyline> {

        override fun createFromParcel(parcel: Parcel): MapPolyline {
            return MapPolyline(parcel)
        }

        override fun newArray(size: Int): Array<MapPolyline?> {
            return arrayOfNulls(size)
        }

    }

}
