/*
 * Maps the open bottom sheet to the markers to highlight.
 */
package com.ixvolix.transport.home.ui

import com.ixvolix.transport.utils.createPlaceMarker
import app.home.map.BottomSheet

/**
 * Service, station, stop and place sheets build a new marker using the edit flag, a marker sheet
 * reuses its own marker, and any other sheet gives an empty set, so the result never holds more
 * than one marker.
 */
private fun HomeViewModel.selectedMarker(sheet: BottomSheet, canEdit: Boolean) = when (sheet) {
    is BottomSheet.Service -> setOf(createMarker(sheet.service, canEdit))
    is BottomSheet.Station -> setOf(createMarker(sheet.station, canEdit))
    is BottomSheet.Marker -> setOf(sheet.marker)
    is BottomSheet.Stop -> setOf(createMarker(sheet.stop, canEdit))
    is BottomSheet.Place -> setOf(createPlaceMarker(sheet.place, canEdit, sheet.type))
    else -> emptySet()
}
