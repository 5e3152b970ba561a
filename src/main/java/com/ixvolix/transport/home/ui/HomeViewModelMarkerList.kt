/*
 * Merges layer elements, service markers and Zbe area outlines into one set of map elements.
 */
package com.ixvolix.transport.home.ui

import com.ixvolix.map.wrapper.models.MapPolygon
import com.ixvolix.map.wrapper.models.MapTiles
import com.ixvolix.transport.domain.models.ZbeArea
import app.map2.MapElements
import app.map.markers.ServiceMarkersState

/**
 * markersState must be ServiceMarkersState.Markers, or the cast throws ClassCastException. Each
 * polygon list of each area becomes its own polygon with the shared colours and width 5, so two
 * areas with two rings each give four polygons. Circles are taken from layers unchanged, and a
 * null tiles gives an empty tile list.
 */
private fun HomeViewModel.markerList(
    markersState: ServiceMarkersState,
    layers: MapElements,
    zbeAreas: List<ZbeArea>,
    tiles: MapTiles?,
): MapElements = MapElements(
    markers = layers.markers + (markersState as ServiceMarkersState.Markers).markers,
    polygons = zbeAreas.flatMap { area ->
        area.polygons.map { polygonList ->
            MapPolygon(
                points = polygonList.toList(),
                color = mapAreasColorsUseCase.fillColor,
                strokeColor = mapAreasColorsUseCase.strokeColor,
                strokeWidth = 5f,
            )
        }
    },
    circles = layers.circles,
    tiles = when (tiles) { null -> emptyList() else -> listOf(tiles) },
)
