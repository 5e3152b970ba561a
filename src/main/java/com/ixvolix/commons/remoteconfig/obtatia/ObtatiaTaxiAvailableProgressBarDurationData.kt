/*
 * Seconds value; data class and @Parcelize generate equality and Parcel code.
 */
package com.ixvolix.commons.remoteconfig.obtatia

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ObtatiaTaxiAvailableProgressBarDurationData(
    val seconds: Int
) : Parcelable {

    companion object
}
