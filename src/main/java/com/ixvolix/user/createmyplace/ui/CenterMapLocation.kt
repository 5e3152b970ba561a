/*
 * Yields the location for map centering only when the state is closeable.
 */
package com.ixvolix.user.createmyplace.ui

import com.ixvolix.commons.location.Location

private suspend fun centerMapLocation(
    state: MyPlaceState,
    it: Location?
) = if (state.isCloseable) it else null
