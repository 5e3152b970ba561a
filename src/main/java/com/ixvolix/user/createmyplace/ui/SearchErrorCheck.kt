/*
 * Reports a search error only when the search text is non-empty and the result is SearchFailed.
 */
package com.ixvolix.user.createmyplace.ui

import search.SearchPlaceEvent

internal class SearchErrorCheck {
    operator fun invoke(searchTextLength: String, result: SearchPlaceEvent): Boolean {
        return searchTextLength.isNotEmpty() && result is SearchPlaceEvent.SearchFailed
    }
}
