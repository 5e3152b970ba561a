/*
 * Builds a map configuration where the satellite flag picks the satellite or normal map type and
 * traffic passes through unchanged.
 */
package com.ixvolix.transport.home.ui

import com.ixvolix.map.wrapper.models.MapType
import app.map2.MapConfiguration

private inline fun mapConfiguration(satellite: Boolean, traffic: Boolean) = MapConfiguration(
    traffic = traffic,
    mapType = if (satellite) MapType.Satellite else MapType.Normal,
)
