/*
 * Keeps a selected transport mode, service index and slug list, exposes them through
 * AroundSavedState, and round-trips them through a Parcel with the mode stored by its enum name.
 */
package com.ixvolix.transport.around.ui

import android.os.Parcel
import android.os.Parcelable
import com.ixvolix.transport.around.domain.AroundTransportMode

data class AroundDetailSavedState(
    val selectedTransportMode: AroundTransportMode,
    val selectedService: Int = 0,
    val selectedSlugs: List<String> = emptyList(),
) : AroundSavedState {
    /**
     * The service index doubles as the tab index.
     */
    override val selectedTabIndex: Int get() {
        return selectedService
    }

    override val selectedFilters: List<String> get() {
        return selectedSlugs
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Write order is mode, service, slugs; createFromParcel must read them back in this same
     * order.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(selectedTransportMode.name)
        out.writeInt(selectedService)
        out.writeStringList(selectedSlugs)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AroundDetailSavedState> = object : Parcelable.Creator<AroundDetailSavedState> {
            override fun createFromParcel(parcel: Parcel): AroundDetailSavedState {
                // valueOf throws if the stored name matches no AroundTransportMode constant, and
                // each !! throws on a null read.
                return AroundDetailSavedState(
                    selectedTransportMode = AroundTransportMode.valueOf(parcel.readString()!!),
                    selectedService = parcel.readInt(),
                    selectedSlugs = parcel.createStringArrayList()!!
                )
            }

            override fun newArray(size: Int): Array<AroundDetailSavedState?> {
                return arrayOfNulls(size)
            }
        }
    }
}
