/*
 * Copies the fetched marker amount from a markers state into the view model's user marker count.
 */
package com.ixvolix.transport.home.ui

import app.map.markers.MapMarkersState

class HomeViewModelUserMarkersAction(
    private val viewModel: HomeViewModel,
) {
    suspend fun invoke(value: MapMarkersState) {
        // Callers must pass a Markers state, because any other subtype makes this cast throw
        // ClassCastException.
        val markers = value as MapMarkersState.Markers
        viewModel.userMarkersCount.value = markers.fetchedMarkersAmount
    }
}
