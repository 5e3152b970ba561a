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
}
