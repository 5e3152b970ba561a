/*
 * Parcelable area record holding an id, an ambit string and nested lists of map coordinates.
 */
package com.ixvolix.transport.domain.models

import android.os.Parcelable
import com.ixvolix.map.wrapper.models.MapLatLng
import kotlinx.parcelize.Parcelize

@Parcelize
data class ZbeArea(
    val id: ZbeAreaId,
    val ambit: String,
    val coordinates: List<List<MapLatLng>>,
) : Parcelable
