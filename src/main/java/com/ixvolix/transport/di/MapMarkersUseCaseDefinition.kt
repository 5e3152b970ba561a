/*
 * Registers a Koin factory for MapMarkersUseCase, combining stops, shared services, layer
 * preferences, favorites, slug icons and colors, and device performance on the main dispatcher
 * provider. Favorites come from the getFavoritesUseCase property of TransportInputs, so
 * TransportInputs must be resolvable here.
 */
package com.ixvolix.transport.di

import app.dispatchers.MainDispatcherProvider
import app.map.markers.MapMarkersUseCase
import app.map.markers.StopListUseCase
import app.transport.TransportInputs
import app.transport2.AllSlugsWithIconsAndColorsUseCase
import app.ui.common.DevicePerformance
import com.ixvolix.transport.home.domain.SharedServicesUseCase
import map.layers.PreferenceLayersUseCase
import org.koin.core.module.Module

internal fun Module.MapMarkersUseCaseDefinition() {
    // Each resolution constructs a new use case; nested dependencies follow their own scopes.
    factory {
        MapMarkersUseCase(
            dispatcher = get<MainDispatcherProvider>(),
            getStopsUseCase = get<StopListUseCase>(),
            getSharedServicesUseCase = get<SharedServicesUseCase>(),
            getTransportInterestsUseCase = get<PreferenceLayersUseCase>(),
            getFavoritesUseCase = get<TransportInputs>().getFavoritesUseCase,
            getAllSlugsWithIconsAndColorsUseCase = get<AllSlugsWithIconsAndColorsUseCase>(),
            devicePerformance = get<DevicePerformance>(),
        )
    }
}
