/*
 * Long delay as a data class with @Parcelize-generated Parcel code.
 */
package com.ixvolix.commons.remoteconfig.search

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class SearchDelayData(
    val delay: Long
) : Parcelable {

    companion object
}
