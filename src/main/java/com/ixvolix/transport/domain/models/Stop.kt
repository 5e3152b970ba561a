/*
 * Describes a transit stop with its position, kinds, connections, accesses and per-line schedules,
 * and serves as both a Favoritable and a GeoPoint. It is flattened to an Android Parcel and
 * rebuilt from one by hand. A Parcel carries no field names, so writeToParcel and createFromParcel
 * must keep exactly the same field order. Lists of accesses and schedules are written as a count
 * followed by each item, using the item's own parcel code.
 */
package com.ixvolix.transport.domain.models

import android.os.Parcel
import android.os.Parcelable
import com.ixvolix.commons.transport.Slug
import favorites.Favoritable
import app.location2.GeoPoint

data class Stop(
    val stopId: String,
    val serverId: String,
    override val latitude: Double,
    override val longitude: Double,
    val slug: String,
    val name: String,
    val code: String,
    val transportStopType: TransportStopType,
    val connections: List<String>,
    val wheelAdapted: Boolean?,
    val stopType: StopType,
    val hasRealtime: Boolean,
    val accesses: List<StopAccessModel>,
    val lineSchedules: List<LineScheduleModel>,
    override val isFavorite: Boolean,
    val isLabelable: Boolean
) : Favoritable, GeoPoint, Parcelable {
    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Android uses to
     * find its Parcelable creator.
     */
    companion object CREATOR : Parcelable.Creator<Stop> {
        override fun createFromParcel(parcel: Parcel): Stop {
            return Stop(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readDouble(),
                parcel.readDouble(),
                parcel.readParcelable<Slug>(Stop::class.java.classLoader)!!.value,
                parcel.readString()!!,
                parcel.readString()!!,
                TransportStopType.valueOf(parcel.readString()!!),
                parcel.createStringArrayList()!!,
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                StopType.valueOf(parcel.readString()!!),
                parcel.readInt() != 0,
                (0..<parcel.readInt()).map { StopAccessModel.CREATOR.createFromParcel(parcel) },
                (0..<parcel.readInt()).map { LineScheduleModel.CREATOR.createFromParcel(parcel) },
                parcel.readInt() != 0,
                parcel.readInt() != 0,
            )
        }

        override fun newArray(size: Int): Array<Stop?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(stopId)
        parcel.writeString(serverId)
        parcel.writeDouble(latitude)
        parcel.writeDouble(longitude)
        parcel.writeParcelable(Slug(slug), flags)
        parcel.writeString(name)
        parcel.writeString(code)
        // Enums are written by constant name. On the read side, valueOf throws if the name is not
        // a constant of the enum.
        parcel.writeString(transportStopType.name)
        parcel.writeStringList(connections)
        // Nullable flag: 0 for null, otherwise 1 followed by the value
        if (wheelAdapted == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (wheelAdapted) 1 else 0)
        }
        parcel.writeString(stopType.name)
        parcel.writeInt(if (hasRealtime) 1 else 0)
        parcel.writeInt(accesses.size)
        accesses.forEach { it.writeToParcel(parcel, flags) }
        parcel.writeInt(lineSchedules.size)
        lineSchedules.forEach { it.writeToParcel(parcel, flags) }
        parcel.writeInt(if (isFavorite) 1 else 0)
        parcel.writeInt(if (isLabelable) 1 else 0)
    }
}
