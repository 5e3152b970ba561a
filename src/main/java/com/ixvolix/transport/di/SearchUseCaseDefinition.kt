/*
 * Registers a Koin factory that builds SearchUseCase from the line, place, station and stop search
 * use cases plus a data source.
 */
package com.ixvolix.transport.di

import com.ixvolix.transport.search.domain.SearchLinesUseCase
import com.ixvolix.transport.search.domain.SearchPlacesUseCase
import com.ixvolix.transport.search.domain.SearchStationsUseCase
import com.ixvolix.transport.search.domain.SearchStopsUseCase
import com.ixvolix.transport.search.domain.SearchUseCase
import org.koin.core.module.Module

internal fun Module.SearchUseCaseDefinition() {
    factory {
        // firebaseDataSource has no explicit type, so Koin infers it from the constructor
        // parameter and exactly one matching binding must exist.
        SearchUseCase(
            searchLinesUseCase = get<SearchLinesUseCase>(),
            searchPlacesUseCase = get<SearchPlacesUseCase>(),
            searchStationsUseCase = get<SearchStationsUseCase>(),
            searchStopsUseCase = get<SearchStopsUseCase>(),
            firebaseDataSource = get()
        )
    }
}
