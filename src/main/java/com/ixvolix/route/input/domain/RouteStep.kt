/*
 * Models the legs of a route as a sealed hierarchy of driving, walking and transit steps and lets
 * each be sent through an Android Parcel. Every leg carries departure and arrival times, start and
 * end locations and a point list, plus data of its own kind. Each writeToParcel writes fields in a
 * fixed order, and the matching creator class reads them back in that same order, so the two must
 * always change together. Lists are written as a count followed by their items and rebuilt with
 * List(size).
 */
package com.ixvolix.route.input.domain

import android.os.Parcel
import android.os.Parcelable

import com.ixvolix.map.wrapper.models.MapLatLng

sealed class RouteStep {
    data class Driving(
        val departureTime: Long,
        val arrivalTime: Long,
        val startLocation: MapLatLng,
        val endLocation: MapLatLng,
        val points: List<MapLatLng>,
        val direction: Direction,
    ) : RouteStep(), Parcelable {
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Driving> = DrivingCreator()
        }

        /**
         * Zero means the parcel holds no file descriptors.
         */
        override fun describeContents(): Int = 0

        /**
         * Layout is two longs, two parcelable locations, the point count, the points, then the
         * direction name, which is the order DrivingCreator reads.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeLong(departureTime)
            parcel.writeLong(arrivalTime)
            parcel.writeParcelable(startLocation, flags)
            parcel.writeParcelable(endLocation, flags)
            // The count lets the reader know how many points follow; three points give the int 3
            // and then three parcelables.
            parcel.writeInt(points.size)
            points.forEach { parcel.writeParcelable(it, flags) }
            // The constant is stored by name, so reading it back depends on Direction keeping the
            // same constant names.
            parcel.writeString(direction.name)
        }
    }

    data class Walk(
        val departureTime: Long,
        val arrivalTime: Long,
        val startLocation: MapLatLng,
        val endLocation: MapLatLng,
        val points: List<MapLatLng>,
        val distance: Int,
        val subSteps: List<WalkSubStep>,
    ) : RouteStep(), Parcelable {
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Walk> = WalkCreator()
        }

        override fun describeContents(): Int = 0


        /**
         * Same prefix as Driving, then distance, then the sub-step count and the sub-steps.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeLong(departureTime)
            parcel.writeLong(arrivalTime)
            parcel.writeParcelable(startLocation, flags)
            parcel.writeParcelable(endLocation, flags)
            parcel.writeInt(points.size)
            points.forEach { parcel.writeParcelable(it, flags) }
            parcel.writeInt(distance)
            parcel.writeInt(subSteps.size)
            // Sub-steps are written inline with no class header, so the reader must call
            // WalkSubStep.CREATOR directly and not readParcelable.
            subSteps.forEach { it.writeToParcel(parcel, flags) }
        }
    }

    data class Transit(
        val departureTime: Long,
        val arrivalTime: Long,
        val startLocation: MapLatLng,
        val endLocation: MapLatLng,
        val points: List<MapLatLng>,
        val departureStop: String,
        val arrivalStop:String,
        val lineShortName: String,
        val lineDestination: String,
        val iconUrl: String,
        val lineColor: Int,
        val lineTextColor: Int,
        val stops: List<String>,
        val numStops: Int,
    ) : RouteStep(), Parcelable {
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Transit> = TransitCreator()
        }

        override fun describeContents(): Int = 0


        /**
         * The strings, the two colours, the stop list and then numStops follow the shared prefix,
         * and numStops is written on its own, not taken from the list size.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeLong(departureTime)
            parcel.writeLong(arrivalTime)
            parcel.writeParcelable(startLocation, flags)
            parcel.writeParcelable(endLocation, flags)
            parcel.writeInt(points.size)
            points.forEach { parcel.writeParcelable(it, flags) }
            parcel.writeString(departureStop)
            parcel.writeString(arrivalStop)
            parcel.writeString(lineShortName)
            parcel.writeString(lineDestination)
            parcel.writeString(iconUrl)
            parcel.writeInt(lineColor)
            parcel.writeInt(lineTextColor)
            // writeStringList writes a count-prefixed list that TransitCreator reads back with
            // createStringArrayList.
            parcel.writeStringList(stops)
            parcel.writeInt(numStops)
        }
    }

    /**
     * Rebuilds a Walk from the layout that Walk.writeToParcel produces.
     */
    class WalkCreator : Parcelable.Creator<Walk> {
        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(parcel: Parcel): Walk {
            // Kotlin evaluates named arguments in call-site order, so this argument order is the
            // read order; each !! throws if a null was read.
            return Walk(
                departureTime = parcel.readLong(),
                arrivalTime = parcel.readLong(),
                startLocation = parcel.readParcelable(Walk::class.java.classLoader)!!,
                endLocation = parcel.readParcelable(Walk::class.java.classLoader)!!,
                points = List(parcel.readInt()) {
                    // Each lambda call consumes one point, and the int read just before sets how
                    // many calls run.
                    parcel.readParcelable<MapLatLng>(Walk::class.java.classLoader)
                } as List<MapLatLng>,
                distance = parcel.readInt(),
                subSteps = List(parcel.readInt()) {
                    // Uses the sub-step creator directly because each sub-step was written inline.
                    WalkSubStep.CREATOR.createFromParcel(parcel)!!
                },
            )
        }

        /**
         * Gives the typed array that the Parcelable.Creator contract requires.
         */
        override fun newArray(size: Int): Array<Walk?> = arrayOfNulls(size)
    }

    /**
     * Rebuilds a Driving from the layout that Driving.writeToParcel produces.
     */
    class DrivingCreator : Parcelable.Creator<Driving> {
        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(parcel: Parcel): Driving {
            // Direction.valueOf throws IllegalArgumentException if the stored name matches no
            // constant.
            return Driving(
                departureTime = parcel.readLong(),
                arrivalTime = parcel.readLong(),
                startLocation = parcel.readParcelable(Driving::class.java.classLoader)!!,
                endLocation = parcel.readParcelable(Driving::class.java.classLoader)!!,
                points = List(parcel.readInt()) { parcel.readParcelable<MapLatLng>(Driving::class.java.classLoader) } as List<MapLatLng>,
                direction = Direction.valueOf(parcel.readString()!!)
            )
        }

        override fun newArray(size: Int): Array<Driving?> = arrayOfNulls(size)
    }

    /**
     * Rebuilds a Transit from the layout that Transit.writeToParcel produces.
     */
    class TransitCreator : Parcelable.Creator<Transit> {
        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(parcel: Parcel): Transit {
            // The five strings are read in the order they were written, so swapping two reads
            // would silently swap the values, for example the departure and arrival stop names.
            return Transit(
                departureTime = parcel.readLong(),
                arrivalTime = parcel.readLong(),
                startLocation = parcel.readParcelable(Transit::class.java.classLoader)!!,
                endLocation = parcel.readParcelable(Transit::class.java.classLoader)!!,
                points = List(parcel.readInt()) {
                    parcel.readParcelable<MapLatLng>(Transit::class.java.classLoader)
                } as List<MapLatLng>,
                departureStop = parcel.readString()!!,
                arrivalStop = parcel.readString()!!,
                lineShortName = parcel.readString()!!,
                lineDestination = parcel.readString()!!,
                iconUrl = parcel.readString()!!,
                lineColor = parcel.readInt(),
                lineTextColor = parcel.readInt(),
                stops = parcel.createStringArrayList()!!,
                numStops = parcel.readInt(),
            )
        }

        /**
         * Gives the typed array that the Parcelable.Creator contract requires.
         */
        override fun newArray(size: Int): Array<Transit?> = arrayOfNulls(size)
    }
}
