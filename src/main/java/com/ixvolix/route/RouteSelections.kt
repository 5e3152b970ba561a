package com.ixvolix.route

import app.favorites2.FavoriteAddress

/** Whether the place lacks a coordinate, as RouteSharedViewModel asks it. */
internal fun FavoriteAddress.hasMissingCoordinates() = hasMissingCoordinates
