package com.ixvolix.transport.utils

import app.stations.model.Station
import com.ixvolix.commons.theming.ThemedColor
import com.ixvolix.commons.theming.ThemedIcon
import com.ixvolix.commons.transport.Slug
import com.ixvolix.map.wrapper.models.MapMarker

/** The map's marker of a shared service at its position, drawn with its service's icon and colour. */
internal fun Station.sharedServiceToMapMarker(
    iconColors: Map<Slug, Pair<ThemedIcon, ThemedColor>>,
    carSlugs: List<String>,
): MapMarker = toMapMarker(iconColors, carSlugs)
