package com.ixvolix.obtatia.presentation

import android.os.Parcelable
import com.ixvolix.commons.location.Location
import kotlinx.parcelize.Parcelize

/** Where the pickup point being chosen on the taxi flow's map stands. */
sealed class ChoosingLocationState : Parcelable {
    abstract val location: Location

    /** The point under the map's pin is being resolved to an address. */
    @Parcelize
    data class Loading(override val location: Location) : ChoosingLocationState()

    /** The service resolved the point to [address]; [message] says whether it moved it. */
    @Parcelize
    data class Address(
        override val location: Location,
        val address: String,
        val message: ObtatiaLocationMessageUi,
    ) : ChoosingLocationState()

    /** The point could not be used: too far from the user, or the lookup failed. */
    @Parcelize
    data class Error(override val location: Location, val message: ObtatiaLocationMessageUi) : ChoosingLocationState()

    /** The user is typing an address instead of moving the map. */
    @Parcelize
    data class Editing(override val location: Location, val address: String) : ChoosingLocationState()
}
