/*
 * Holds the place-detail screen's tab index, location, place, transport mode and filter slugs so
 * they can be written to and rebuilt from an Android Parcel. It serves AroundSavedState by
 * exposing selectedService as the tab index and selectedSlugs as the filters. writeToParcel and
 * createFromParcel must visit the fields in the same order: mode name, location, slug list, place,
 * then service index.
 */
package com.ixvolix.transport.detail.ui

import android.os.Parcel
import android.os.Parcelable
import com.ixvolix.commons.location.Location
import com.ixvolix.commons.search.domain.Searchable
import com.ixvolix.transport.around.domain.AroundTransportMode
import com.ixvolix.transport.around.ui.AroundSavedState

class PlaceDetailSavedState(
    val selectedService: Int,
    val location: Location,
    val place: Searchable.Place,
    val selectedTransportMode: AroundTransportMode,
    val selectedSlugs: List<String>
) : AroundSavedState {
    override val selectedTabIndex: Int get() = selectedService
    override val selectedFilters: List<String> get() = selectedSlugs

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PlaceDetailSavedState) return false
        if (selectedTransportMode != other.selectedTransportMode) return false
        if (location != other.location) return false
        if (selectedSlugs != other.selectedSlugs) return false
        if (place != other.place) return false
        return selectedService == other.selectedService
    }

    /**
     * Hashes the same five fields that equals compares, so equal states get equal hashes; the
     * service index is added last without scaling.
     */
    override fun hashCode(): Int {
        var result = selectedTransportMode.hashCode()
        result = 31 * result + location.hashCode()
        result = 31 * result + selectedSlugs.hashCode()
        result = 31 * result + place.hashCode()
        result = 31 * result + selectedService
        return result
    }

    override fun toString(): String {
        return "PlaceDetailSavedState(selectedTransportMode=$selectedTransportMode, location=$location, selectedSlugs=$selectedSlugs, place=$place, selectedService=$selectedService)"
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The enum is stored by name, so renaming a constant makes valueOf throw when an older
        // parcel is read.
        dest.writeString(selectedTransportMode.name)
        dest.writeParcelable(location, flags)
        dest.writeStringList(selectedSlugs)
        dest.writeParcelable(place, flags)
        dest.writeInt(selectedService)
    }

    companion object CREATOR : Parcelable.Creator<PlaceDetailSavedState> {
        override fun createFromParcel(parcel: Parcel): PlaceDetailSavedState {
            // Named arguments let the constructor order differ from the read order; each !! throws
            // if the parcel held null there.
            return PlaceDetailSavedState(
                selectedTransportMode = AroundTransportMode.valueOf(parcel.readString()!!),
                location = parcel.readParcelable<Location>(PlaceDetailSavedState::class.java.classLoader)!!,
                selectedSlugs = parcel.createStringArrayList()!!,
                place = parcel.readParcelable<Searchable.Place>(PlaceDetailSavedState::class.java.classLoader)!!,
                selectedService = parcel.readInt()
            )
        }

        /**
         * Creates an empty array of the requested size for Parcelable array support.
         */
        override fun newArray(size: Int): Array<PlaceDetailSavedState?> = arrayOfNulls(size)
    }
}
