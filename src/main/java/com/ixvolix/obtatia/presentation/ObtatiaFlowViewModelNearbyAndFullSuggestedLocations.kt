/*
 * Picks the suggestions to show as nearby: full addresses within the allowed radius and every
 * partial address, whatever its distance. It shares its branch order with the distant variant.
 */
package com.ixvolix.obtatia.presentation

import api.result.Result
import com.ixvolix.core.result.UiApiError
import com.ixvolix.obtatia.domain.ObtatiaLocationSuggestion

private class ObtatiaFlowViewModelNearbyAndFullSuggestedLocations(
) {
    operator fun invoke(
        allowedRadiusInMeters: Float,
        searching: Boolean,
        suggestions: Result<List<ObtatiaLocationSuggestion>, UiApiError>?
    ): List<ObtatiaLocationSuggestion>? {
        // Searching is checked first, so a pending search hides even an Ok result.
        return when {
            // An empty list is returned while searching, which keeps this case apart from the null
            // case below.
            searching -> emptyList()
            // Null passes through to mean no result yet; any non-Ok result ends in an empty list.
            // With radius 99.9, truncated to 99, a full address at 100 is dropped and a partial
            // one at 5000 is kept.
            suggestions == null -> null
            // Full addresses within the allowed radius, plus every partial address
            suggestions is Result.Ok -> suggestions.value.filter {
                (it.distance <= allowedRadiusInMeters.toInt() && it.isFullAddress) || !it.isFullAddress
            }

            else -> emptyList<ObtatiaLocationSuggestion>()
        }
    }
}
