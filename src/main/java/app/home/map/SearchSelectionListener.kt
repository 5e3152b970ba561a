/*
 * Receives a chosen search result, where either part may be null, and notice that the search was
 * cleared.
 */
package app.home.map

import com.ixvolix.commons.search.domain.Searchable
import com.ixvolix.map.wrapper.models.MapMarker

interface SearchSelectionListener {
    fun onSearchResultSelected(searchable: Searchable?, markerSelectable: MapMarker?)
    fun onSearchCleared()
}
