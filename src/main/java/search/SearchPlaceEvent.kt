package search

import com.ixvolix.commons.search.domain.Searchable

/**
 * States of a place search by name, as emitted by SearchPlaceUseCase.
 */
sealed class SearchPlaceEvent {
    object QueryTooShort : SearchPlaceEvent()

    object Searching : SearchPlaceEvent()

    data class Results(val places: List<Searchable.Place>) : SearchPlaceEvent()

    object SearchFailed : SearchPlaceEvent()

    /** No query yet (the place screen's address search, CreateMyPlaceViewModel). */
    object Empty : SearchPlaceEvent()

    val isLoading: Boolean get() = this is Searching

    val isError: Boolean get() = this is SearchFailed
}
