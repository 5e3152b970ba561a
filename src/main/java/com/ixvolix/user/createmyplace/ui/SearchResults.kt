/*
 * Extracts the places from a search event, and returns an empty list for any event other than
 * Results.
 */
package com.ixvolix.user.createmyplace.ui

import com.ixvolix.commons.search.domain.Searchable
import search.SearchPlaceEvent

internal fun searchResults(searchPlaceEvent: SearchPlaceEvent): List<Searchable.Place> =
    when (searchPlaceEvent) {
        is SearchPlaceEvent.Results -> searchPlaceEvent.places
        else -> listOf()
    }
