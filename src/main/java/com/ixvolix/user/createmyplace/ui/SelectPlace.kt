/*
 * Applies a chosen search result: launches a back event in the given scope, stores its address and
 * id, then calls onSelectPlaceFetch.
 */
package com.ixvolix.user.createmyplace.ui

import com.ixvolix.commons.search.domain.Searchable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal suspend fun CreateMyPlaceViewModel.selectPlace(scope: CoroutineScope, place: Searchable.Place) {
    // The emit is launched and not awaited, so the fields below are set without waiting for it.
    scope.launch {
        emitBackEvent()
    }
    selectedAddress.value = place.address
    selectedPlaceId = place.id
    onSelectPlaceFetch()
}
