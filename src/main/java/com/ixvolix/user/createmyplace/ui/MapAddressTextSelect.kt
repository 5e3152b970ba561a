/*
 * Chooses where the address text comes from: a lookup for the location while picking on the map,
 * otherwise the stored addressText.
 */
package com.ixvolix.user.createmyplace.ui

import com.ixvolix.commons.location.Location
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

internal suspend fun CreateMyPlaceViewModel.mapAddressTextSelect(
    state: MyPlaceState,
    location: Location,
    mapSelected: Boolean
): Flow<String?> =
    if (state is MyPlaceState.SelectAddressOnMap && mapSelected) {
        // Taken only when both conditions hold, so being in the map state with mapSelected false
        // still falls back to addressText.
        getSelectedAddress(location)
    } else flowOf(addressText)
