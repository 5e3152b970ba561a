/*
 * Holds one route's duration, distance and steps, and implements Parcelable by hand. writeToParcel
 * writes duration, distance, the step count, then each step through writeValue. RouteCreator reads
 * them back in exactly that order, so both sides must change together.
 */
package com.ixvolix.route.input.domain

import android.os.Parcel
import android.os.Parcelable

data class Route(
    val duration: Int,
    val distance: Int,
    val routeSteps: List<RouteStep>
): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(duration)
        out.writeInt(distance)
        out.writeInt(routeSteps.size)
        routeSteps.forEach {
            out.writeValue(it)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Route> = RouteCreator()
    }

    class RouteCreator : Parcelable.Creator<Route> {
        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(parcel: Parcel): Route {
            return Route(
                duration = parcel.readInt(),
                distance = parcel.readInt(),
                routeSteps = List(parcel.readInt()) {
                    // The count read first sets the list size, and each element is read with the
                    // class loader of Route's class.
                    parcel.readValue(Route::class.java.classLoader)
                } as List<RouteStep>
            )
        }

        override fun newArray(size: Int): Array<Route?> {
            return arrayOfNulls(size)
        }
    }
}
