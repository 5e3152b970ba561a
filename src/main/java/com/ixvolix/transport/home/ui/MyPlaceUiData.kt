/*
 * Models my-places list entries as either a place, which may be a placeholder, or an add-place
 * action, all parcelable.
 */
package com.ixvolix.transport.home.ui

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

sealed class MyPlaceUiData : Parcelable {
    /**
     * lat and lon are nullable, so a place may lack coordinates.
     */
    @Parcelize
    data class Place(
        val id: Int,
        val icon: Int,
        val color: Int,
        val tag: String,
        val address: String,
        val position: Int,
        val lat: Double?,
        val lon: Double?,
        val isPlaceholder: Boolean
    ) : MyPlaceUiData()

    @Parcelize
    object AddPlace : MyPlaceUiData()
}
