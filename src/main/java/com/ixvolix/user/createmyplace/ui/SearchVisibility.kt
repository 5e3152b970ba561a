/*
 * Maps a search event to visibility: VISIBLE only while searching, INVISIBLE for any other event.
 */
package com.ixvolix.user.createmyplace.ui

import com.ixvolix.commons.binding.Visibility
import search.SearchPlaceEvent

private fun searchVisibility(it: SearchPlaceEvent) =
    if (it is SearchPlaceEvent.Searching) Visibility.VISIBLE else Visibility.INVISIBLE
