/*
 * Carries the full description of one map marker, from its id and position to its icon key,
 * display flags, optional Parcelable tag and anchor fractions. As a data class, its equality and
 * hashing use every constructor property, including tag. Parceling is written by hand, and the
 * private constructor reads fields in the order writeToParcel writes them.
 */
package com.ixvolix.map.wrapper.models

import android.os.Parcel
import android.os.Parcelable

data class MapMarker(
    val id: String,
    val position: MapLatLng,
    val title: String = "",
    val snippet: String = "",
    val markerKey: MarkerIconKey = MarkerIconKey.Resource(),
    val shouldBeClustered: Boolean = true,
    val zIndex: Float = 0f,
    val shouldAnimate: Boolean = false,
    val alpha: Float = 1f,
    val showInfoWindow: Boolean = false,
    val canShowInfoWindow: Boolean = true,
    val tag: Parcelable? = null,

    // Anchor values for marker positioning: 0.0-1.0 (0-100%)
    // anchorHorizontal: 0.5 = center, 0 = left edge, 1 = right edge
    val anchorHorizontal: Float = 0.5f,
    // anchorVertical: 0.0 = top edge, 0.5 = center, 1.0 = bottom edge
    val anchorVertical: Float = 1.0f,
) : Parcelable {
    // Parcelable implementation
    private constructor(parcel: Parcel) : this(
        id = parcel.readString()!!,
        position = MapLatLng.CREATOR.createFromParcel(parcel),
        title = parcel.readString()!!,
        snippet = parcel.readString()!!,
        markerKey = parcel.readParcelable(MapMarker::class.java.classLoader)!!,
        shouldBeClustered = parcel.readInt() != 0,
        zIndex = parcel.readFloat(),
        shouldAnimate = parcel.readInt() != 0,
        alpha = parcel.readFloat(),
        showInfoWindow = parcel.readInt() != 0,
        canShowInfoWindow = parcel.readInt() != 0,
        tag = parcel.readParcelable(MapMarker::class.java.classLoader),
        anchorHorizontal = parcel.readFloat(),
        anchorVertical = parcel.readFloat(),
    )

    /**
     * Field order here must match the private constructor exactly. Strings are asserted non-null
     * on read, which holds because these non-null properties are written as they are.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        position.writeToParcel(parcel, flags)
        parcel.writeString(title)
        parcel.writeString(snippet)
        // markerKey and tag go through writeParcelable, which records the class so the reader can
        // rebuild the right subtype. A null tag is written as a null marker and reads back as
        // null.
        parcel.writeParcelable(markerKey, flags)
        parcel.writeInt(if (shouldBeClustered) 1 else 0)
        parcel.writeFloat(zIndex)
        parcel.writeInt(if (shouldAnimate) 1 else 0)
        parcel.writeFloat(alpha)
        parcel.writeInt(if (showInfoWindow) 1 else 0)
        parcel.writeInt(if (canShowInfoWindow) 1 else 0)
        parcel.writeParcelable(tag, flags)
        parcel.writeFloat(anchorHorizontal)
        parcel.writeFloat(anchorVertical)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<MapMarker> {
            override fun createFromParcel(parcel: Parcel): MapMarker = MapMarker(parcel)
            override fun newArray(size: Int): Array<MapMarker?> = arrayOfNulls(size)
        }
    }
}
