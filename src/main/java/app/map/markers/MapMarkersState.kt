/*
 * Result of a marker load: markers with their fetched count, or an empty state.
 */
package app.map.markers

import com.ixvolix.map.wrapper.models.MapMarker

sealed class MapMarkersState {

    abstract fun mergeMarkers(otherMarkers: List<MapMarker>): MapMarkersState

    internal data class Markers(
        val markers: List<MapMarker>,
        val fetchedMarkersAmount: Int,
    ) : MapMarkersState() {
        /**
         * New markers go in front and fetchedMarkersAmount is kept, e.g. 3 fetched plus 2 merged
         * gives 5 markers but amount 3.
         */
        override fun mergeMarkers(otherMarkers: List<MapMarker>): MapMarkersState = copy(
            markers = otherMarkers + markers,
            fetchedMarkersAmount = fetchedMarkersAmount,
        )
    }

    class EmptyMarkers : MapMarkersState() {

        companion object {
            val EMPTY: EmptyMarkers = EmptyMarkers()
        }

        /**
         * Merging into the empty state discards otherMarkers.
         */
        override fun mergeMarkers(otherMarkers: List<MapMarker>): MapMarkersState = this
    }
}
