package com.ixvolix.transport.home.ui

import app.map2.MapMove

// The move event only triggers a new emission; the positions pass through unchanged.
private fun selectCameraPosition(
    cameraPositions: Triple<*, *, *>?,
    state: MapMove.Start,
): Triple<*, *, *>? = cameraPositions
