package com.ixvolix.obtatia.presentation

import android.os.Parcelable
import com.ixvolix.commons.location.Location
import kotlinx.parcelize.Parcelize

/** The taxi stop near which a ride was refused: one the app knows (with its position) or not. */
sealed class CloseToStopUiState : Parcelable {
    @Parcelize
    data class KnownStop(val location: Location, val address: String) : CloseToStopUiState()

    @Parcelize
    data class UnknownStop(val location: Location?, val address: String?) : CloseToStopUiState()
}
