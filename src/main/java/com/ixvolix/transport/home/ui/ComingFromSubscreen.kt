/*
 * Marks which subscreen the home screen was reached from, as a Parcelable sealed hierarchy. Place
 * and Around also carry that subscreen's saved state, while Root, Other and Favorites carry
 * nothing.
 */
package com.ixvolix.transport.home.ui

import android.os.Parcelable
import com.ixvolix.transport.around.ui.AroundDetailSavedState
import com.ixvolix.transport.detail.ui.PlaceDetailSavedState
import kotlinx.parcelize.Parcelize

@Parcelize
sealed class ComingFromSubscreen : Parcelable {
    @Parcelize
    object Root : ComingFromSubscreen()

    @Parcelize
    data class Place(
        val state: PlaceDetailSavedState,
    ) : ComingFromSubscreen()

    @Parcelize
    data class Around(
        val state: AroundDetailSavedState,
    ) : ComingFromSubscreen()

    @Parcelize
    object Other : ComingFromSubscreen()

    @Parcelize
    object Favorites : ComingFromSubscreen()
}
