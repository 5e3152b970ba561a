/*
 * Holds a polygon's outline points, hole points, display flags and stroke styling as an immutable
 * value that can be sent through an Android Parcel. The Parcel constructor reads fields in exactly
 * the sequence writeToParcel writes them, so the two must always be edited together. Lists are
 * written as an item count followed by the items, and booleans as 1 or 0 ints.
 */
package com.ixvolix.map.wrapper.models

import android.os.Parcel
import android.os.Parcelable
import app.map2.MapGesture

data class MapPolygon(

    val points: List<MapLatLng> = mutableListOf(),
    val holes: List<MapLatLng> = mutableListOf(),

    val isClickable: Boolean = false,
    val isGeodesic: Boolean = false,
    val isVisible: Boolean = true,

    val color: Int = 0xFF000000.toInt(),
    val strokeColor: Int = 0xFF000000.toInt(),
    val strokeWidth: Float = 10f,
    val strokePattern: List<MapPatternItem> = emptyList(),
    val strokeJoinType: MapGesture = MapGesture.Tap,
    val zIndex: Float = 0f

) : Parcelable {

    /**
     * Reads fields in the same order writeToParcel writes them, and any mismatch shifts every
     * later read. Each list starts with its count: a count of 3 makes repeat read three MapLatLng
     * entries before the next list's count is read.
     */
    constructor(parcel: Parcel) : this(
        points = mutableListOf<MapLatLng>().apply {
            repeat(parcel.readInt()) { add(MapLatLng.CREATOR.createFromParcel(parcel)) }
        },
        holes = mutableListOf<MapLatLng>().apply {
            repeat(parcel.readInt()) { add(MapLatLng.CREATOR.createFromParcel(parcel)) }
        },
        isClickable = parcel.readInt() != 0,
        isGeodesic = parcel.readInt() != 0,
        isVisible = parcel.readInt() != 0,
        color = parcel.readInt(),
        strokeColor = parcel.readInt(),
        strokeWidth = parcel.readFloat(),
        strokePattern = mutableListOf<MapPatternItem>().apply {
            repeat(parcel.readInt()) {
                // readValue rebuilds a type-tagged object written by writeValue, using this class
                // loader to resolve the type; the cast throws if the item read is not a
                // MapPatternItem.
                add(parcel.readValue(MapPolygon::class.java.classLoader) as MapPatternItem)
            }
        },
        strokeJoinType = parcel.readValue(MapPolygon::class.java.classLoader) as MapGesture,
        zIndex = parcel.readFloat()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {

        parcel.writeInt(points.size)
        points.forEach { it.writeToParcel(parcel, flags) }

        parcel.writeInt(holes.size)
        holes.forEach { it.writeToParcel(parcel, flags) }

        // Flag
        parcel.writeInt(if (isClickable) 1 else 0)
        parcel.writeInt(if (isGeodesic) 1 else 0)
        parcel.writeInt(if (isVisible) 1 else 0)

        // Color
        parcel.writeInt(color)
        parcel.writeInt(strokeColor)
        parcel.writeFloat(strokeWidth)

        parcel.writeInt(strokePattern.size)
        // writeValue tags each pattern item with its type so that readValue in the constructor can
        // rebuild it.
        strokePattern.forEach { parcel.writeValue(it) }

        // Other
        parcel.writeValue(strokeJoinType)

        // z index
        parcel.writeFloat(zIndex)

    }

    /**
     * Returns 0 because nothing written here is a file descriptor or other special object.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion is named CREATOR because Parcelable lookup expects a static field of that
     * name, and it produces MapPolygon instances through the Parcel constructor.
     */
    companion object CREATOR : Parcelable.Creator<MapPolygon> {

        override fun createFromParcel(parcel: Parcel): MapPolygon {
            return MapPolygon(parcel)
        }

        override fun newArray(size: Int): Array<MapPolygon?> {
            return arrayOfNulls(size)
        }

    }

}
