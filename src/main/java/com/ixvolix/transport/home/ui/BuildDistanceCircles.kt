/*
 * Builds the distance-ring drawables centred on the given location. The camera zoom picks which
 * radii appear. For each radius the view model creates a circle, and a marker with an id fixed for
 * that radius and a light or dark icon chosen by isDarkMode. Both lists use the same zoom
 * thresholds, so every ring has its label. A null location yields a default MapDrawables() with
 * nothing built.
 */
package com.ixvolix.transport.home.ui

import com.ixvolix.belvotra.R
import com.ixvolix.commons.location.Location
import com.ixvolix.map.wrapper.models.MapLatLng
import app.map2.MapDrawables
import app.map2.MapMove

internal fun buildDistanceCircles(
    viewModel: HomeViewModel,
    loc: Location?,
    mapState: MapMove,
    isDarkMode: Boolean,
): MapDrawables {
    return loc?.let {
        val center = MapLatLng(it.latitude, it.longitude)
        // More distance rings are shown the further the map is zoomed in.
        val circles = buildList {
            // Thresholds are strict: zoom 14.5 gives radii 5, 10 and 30; exactly 14.0 falls to the
            // next branch and gives 10 and 30; 12.0 gives only 30; 11.0 or lower gives no rings.
            val zoom = mapState.cameraPosition.zoom
            if (zoom > 14f) {
                add(viewModel.createDistanceCircle(center, 5.0, isDarkMode))
                add(viewModel.createDistanceCircle(center, 10.0, isDarkMode))
                add(viewModel.createDistanceCircle(center, 30.0, isDarkMode))
            } else if (zoom > 13f) {
                add(viewModel.createDistanceCircle(center, 10.0, isDarkMode))
                add(viewModel.createDistanceCircle(center, 30.0, isDarkMode))
            } else if (zoom > 11f) {
                add(viewModel.createDistanceCircle(center, 30.0, isDarkMode))
            }
        }
        val markers = buildList {
            // Zoom is read again here with the same thresholds as the circles; editing one branch
            // set without the other leaves rings without markers or markers without rings.
            val zoom = mapState.cameraPosition.zoom
            if (zoom > 14f) {
                // Each marker gets an id fixed for its radius, so the same radius always maps to
                // the same id.
                add(
                    HomeViewModel.createMarkerWithIcon(
                        center, 5.0, "Circle5M",
                        if (isDarkMode) R.drawable.ic_distance_circle_white_5m else R.drawable.ic_distance_circle_5m,
                    )
                )
                add(
                    HomeViewModel.createMarkerWithIcon(
                        center, 10.0, "Circle10M",
                        if (isDarkMode) R.drawable.ic_distance_circle_white_10m else R.drawable.ic_distance_circle_10m,
                    )
                )
                add(
                    HomeViewModel.createMarkerWithIcon(
                        center, 30.0, "Circle30M",
                        if (isDarkMode) R.drawable.ic_distance_circle_white_30m else R.drawable.ic_distance_circle_30m,
                    )
                )
            } else if (zoom > 13f) {
                add(
                    HomeViewModel.createMarkerWithIcon(
                        center, 10.0, "Circle10M",
                        if (isDarkMode) R.drawable.ic_distance_circle_white_10m else R.drawable.ic_distance_circle_10m,
                    )
                )
                add(
                    HomeViewModel.createMarkerWithIcon(
                        center, 30.0, "Circle30M",
                        if (isDarkMode) R.drawable.ic_distance_circle_white_30m else R.drawable.ic_distance_circle_30m,
                    )
                )
            } else if (zoom > 11f) {
                add(
                    HomeViewModel.createMarkerWithIcon(
                        center, 30.0, "Circle30M",
                        if (isDarkMode) R.drawable.ic_distance_circle_white_30m else R.drawable.ic_distance_circle_30m,
                    )
                )
            }
        }
        // Markers and circles are returned together so the caller draws them as one set.
        MapDrawables(
            markers = markers,
            circles = circles,
        )
    } ?: MapDrawables()
}
