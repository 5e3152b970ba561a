/*
 * Picks the full addresses that lie beyond the allowed radius from a suggestion result. Together
 * with the nearby variant, it splits the full addresses of an Ok list by distance.
 */
package com.ixvolix.obtatia.presentation

import api.result.Result
import com.ixvolix.core.result.UiApiError
import com.ixvolix.obtatia.domain.ObtatiaLocationSuggestion

private class ObtatiaFlowViewModelDistantAndFullSuggestedLocations(
) {
    operator fun invoke(
        allowedRadiusInMeters: Float,
        searching: Boolean,
        suggestions: Result<List<ObtatiaLocationSuggestion>, UiApiError>?
    ): List<ObtatiaLocationSuggestion>? {
        return when {
            // While a search runs, an empty list hides stale results.
            searching -> emptyList()
            // Null means no result yet, which differs from the empty list given for searching or
            // an error.
            suggestions == null -> null
            // Full addresses lying outside the allowed radius
            suggestions is Result.Ok -> suggestions.value.filter {
                // The radius is truncated before comparing, so 150.7 becomes 150: a full address
                // at 151 is kept and one at 150 is not.
                it.distance > allowedRadiusInMeters.toInt() && it.isFullAddress
            }

            else -> emptyList<ObtatiaLocationSuggestion>()
        }
    }
}
