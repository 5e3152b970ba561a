/*
 * Declares the Koin bindings for route planning. The data source is built on the MapsApi
 * registered under the "mapsApi" qualifier and is wrapped by GetRouteUseCase, while the view
 * models are resolved from the graph.
 */
package com.ixvolix.route.di

import com.ixvolix.route.RouteSharedViewModel
import com.ixvolix.route.input.data.RouteDataSourceImpl
import com.ixvolix.route.input.domain.GetRouteUseCase
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.module
import app.route.domain.RouteDataSource
import routeinput.RouteInputViewModel
import routeselection.SelectionHolder
import routeinput.PlaceSelectionProvider
import com.ixvolix.belvotra.di.RouteInputDefinition

val routeModule = module {
    // Single scope keeps one holder, so each RouteSharedViewModel is given that same holder's
    // selection.
    single { SelectionHolder(get()) }
    // The planner's destination, from the RouteInputFragment passed as the parameter.
    factory<PlaceSelectionProvider>(definition = RouteInputDefinition)
    factory { GetRouteUseCase(get()) }
    factory<RouteDataSource> { RouteDataSourceImpl(get(named("mapsApi"))) }
    viewModel {
        RouteSharedViewModel(get(), get<SelectionHolder>().selection)
    }
    viewModel {
        RouteInputViewModel(get(), get())
    }
}
