/*
 * Parcelable camera move request holding a target location and whether to animate the move.
 */
package com.ixvolix.transport.home.ui

import android.os.Parcelable
import com.ixvolix.commons.location.Location
import kotlinx.parcelize.Parcelize

@Parcelize
data class MoveCamera(
    val location: Location,
    val animated: Boolean,
) : Parcelable
