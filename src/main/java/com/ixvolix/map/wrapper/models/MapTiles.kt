/*
 * Lists the optional tile overlays; only a bike-lane layer is defined.
 */
package com.ixvolix.map.wrapper.models

enum class MapTiles {
    BikeLanes,
}
