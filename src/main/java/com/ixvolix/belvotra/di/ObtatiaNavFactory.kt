package com.ixvolix.belvotra.di

import app.home.map.MapNavDirections
import com.ixvolix.commons.obtatia.ObtatiaNavigation

/**
 * Forwards the Obtatia navigation data unchanged to the map's Obtatia direction.
 */
internal val ObtatiaNavFactory = { obtatiaNavigation: ObtatiaNavigation ->
    MapNavDirections.NavToObtatia(obtatiaNavigation)
}
