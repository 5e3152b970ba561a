/*
 * Maps a URL string to the map's web-view direction.
 */
package com.ixvolix.belvotra.di

import app.home.map.MapNavDirections

internal val WebViewNavFactory = { url: String ->
    MapNavDirections.OpenWebView(url)
}
