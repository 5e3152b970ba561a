/*
 * Merges four category searches (lines, places, stops, stations) into one SearchResult stream
 * driven by a shared query state. invoke writes the query, and each category flow reruns its
 * search through flatMapLatest, setting its loading flag before the search and clearing it on each
 * emission. Places are also debounced by a remotely configured delay and skipped for short
 * queries. The four flags combine into one debounced loading signal that chooses which
 * SearchResult variant is emitted.
 */
package com.ixvolix.transport.search.domain

import com.ixvolix.commons.search.domain.Searchable
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import remoteconfig.RemoteConfigDataSource
import app.search3.SearchResult
import usecase.UseCase2
import usecase.UseCase

/**
 * Stations share this cap with stops, so 15 stops leave room for 5 stations and 25 stops leave
 * room for none.
 */
private const val MAX_STATIONS = 20

internal class SearchUseCase(
    private val searchLinesUseCase: UseCase<String, Flow<List<Searchable.Line>>>,
    private val searchPlacesUseCase: UseCase2<String, Flow<List<Searchable.Place>>>,
    private val searchStationsUseCase: UseCase2<String, Flow<List<Searchable.Station>>>,
    private val searchStopsUseCase: UseCase2<String, Flow<List<Searchable.Stop>>>,
    firebaseDataSource: RemoteConfigDataSource
) : UseCase<String, Flow<SearchResult>> {

    private val query = MutableStateFlow("")

    private val linesLoading = MutableStateFlow(false)
    private val stopsLoading = MutableStateFlow(false)
    private val placesLoading = MutableStateFlow(false)
    private val stationsLoading = MutableStateFlow(false)

    /**
     * A new delay from remote config restarts the whole places pipeline through the outer
     * flatMapLatest below.
     */
    private val searchDelay = firebaseDataSource.getRemoteQueryDelay().map { (it as Number).toLong() }

    /**
     * onStart emits false so the combine in invoke can emit before the 200 ms debounce first
     * passes a value.
     */
    private val isLoading = combine(linesLoading, stopsLoading, placesLoading, stationsLoading) { a, b, c, d ->
        a || b || c || d
    }
        .debounce(200)
        .onStart { emit(false) }

    private val linesResults = query
        .flatMapLatest {
            // Set before the new search flow starts; the onEach below clears it on that search's
            // first result.
            linesLoading.value = true
            searchLinesUseCase(it)
        }
        .onEach { linesLoading.value = false }

    private val placesResults = searchDelay.flatMapLatest {
        query.debounce(it).flatMapLatest {
            // Short queries return an empty list without raising placesLoading.
            if (it.shouldSkipSearch()) {
                flowOf(listOf())
            } else {
                placesLoading.value = true
                searchPlacesUseCase(it)
            }
        }
            .onEach { placesLoading.value = false }
            .onStart { emit(listOf()) } // No places until the first debounced search emits
    }

    private val stopsResults = query.flatMapLatest {
        stopsLoading.value = true
        searchStopsUseCase(it)
    }
        .onEach { stopsLoading.value = false }

    private val stationsResults = query.flatMapLatest {
        stationsLoading.value = true
        searchStationsUseCase(it)
    }
        .onEach { stationsLoading.value = false }

    override fun invoke(input: String): Flow<SearchResult> {
        // query is a class-level state, so a new input also drives flows returned by earlier
        // calls.
        query.value = input
        return combine(
            linesResults,
            placesResults,
            stopsResults,
            stationsResults,
            isLoading
        ) { lines, places, stops, stations, showResults ->
            when {
                // While any category is still loading, the last list each category emitted is sent
                // as cached results.
                showResults -> SearchResult.SearchResultsCached(toSearchResultMap(lines, places, stops, stations))
                lines.isEmpty() && places.isEmpty() && stops.isEmpty() && stations.isEmpty() -> SearchResult.EmptySearchResult
                else -> SearchResult.SearchResultsLoaded(toSearchResultMap(lines, places, stops, stations))
            }
        }
    }

    private fun toSearchResultMap(
        lines: List<Searchable.Line>?,
        places: List<Searchable.Place>?,
        stops: List<Searchable.Stop>?,
        stations: List<Searchable.Station>?
    ): Map<SearchType, List<Searchable>> {
        // Station take count: with 8 stops, 20 - 8 = 12 stations are kept; a negative count is
        // raised to 0.
        return mapOf(
            SearchType.Stop to stops.orEmpty(),
            SearchType.Station to stations.orEmpty().take((MAX_STATIONS - (stops?.size ?: 0)).coerceAtLeast(0)),
            SearchType.Line to lines.orEmpty(),
            SearchType.Place to places.orEmpty(),
        )
    }
}

/**
 * Queries shorter than four characters are not sent to the places search (the same threshold as
 * SearchPlacesUseCase), so they never set placesLoading.
 */
private fun String.shouldSkipSearch(): Boolean = trim().length < 4
