package com.ixvolix.commons.obtatia

import android.os.Parcelable
import com.ixvolix.commons.location.Location
import kotlinx.parcelize.Parcelize

/**
 * Parcelable so a request can pass through a Bundle; Existing carries no data, hence an object.
 */
sealed class ObtatiaNavigation : Parcelable {
    /**
     * Request to start a new obtatia on target [location]
     */
    @Parcelize
    data class New(
        val location: Location,
        val clickInstant: Long
    ) : ObtatiaNavigation()

    /**
     * Request to either enter to the existing obtatia page
     * or wait for obtatia success and then enter.
     */
    @Parcelize
    object Existing : ObtatiaNavigation()
}
